package app.puzzle;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import f3.f_2;

public class ConsentActivity extends AppCompatActivity {

    private f3.c_2 consentInfo;
    private f3.b_2 consentForm;

    /**
     * Runs once from onCreate. The form is loaded only from the success callback and only when
     * consentInfo.a() is true; the failure callback does nothing.
     */
    private void requestConsentInfo() {
        consentInfo = f_2.a(this);
        consentInfo.d();
        int geography = 1;
        new f3.a_2.a_3(this)
                .b(geography)
                .c(true)
                .a();
        f3.d_2 params = new f3.d_2.a_2()
                .b(false)
                .a();
        consentInfo.b(this, params,
                new f3.c_2.b_2() {
                    @Override
                    public void a() {
                        // The consent information state was updated.
                        if (consentInfo.a()){
                            loadConsentForm();
                        }
                    }
                },
                new f3.c_2.a_2() {
                    @Override
                    public void a(f3.e_2 error) {
                    }
                });
    }

    /**
     * Also called again from the form's dismiss callbacks below, so each call may fetch and show a
     * new form.
     */
    public void loadConsentForm() {
        f_2.b(this,
                new f_2.b_2() {
                    @Override
                    public void b(f3.b_2 form) {
                        consentForm = form;
                        consentInfo.c();
                        // The form is shown only when c() returns 0 or 2. Each check calls c()
                        // again instead of reusing a saved value.
                        if(consentInfo.c() == 0){
                            consentForm.a(ConsentActivity.this, new f3.b_2.a_2() {
                                @Override
                                public void a(f3.e_2 error) {
                                    // Reloading runs loadConsentForm again, which shows a form
                                    // only if c() is then 0 or 2.
                                    if (consentInfo.c() == 3) {
                                        // App can reload its consent information.
                                        loadConsentForm();
                                    }
                                }
                            });
                        }
                        if(consentInfo.c() == 2){
                            consentForm.a(ConsentActivity.this, new f3.b_2.a_2() {
                                @Override
                                public void a(f3.e_2 error) {
                                    if (consentInfo.c() == 3) {
                                        // App can reload its consent information.
                                        loadConsentForm();
                                    }
                                }
                            });
                        }
                    }
                },
                new f_2.a_2() {
                    @Override
                    public void a(f3.e_2 error) {
                        // Only a form-load failure reaches the user; the activity stays open
                        // either way.
                        Toast.makeText(getBaseContext(), "Consent reques failed", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestConsentInfo();
    }
}
