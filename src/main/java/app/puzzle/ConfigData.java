package app.puzzle;

/**
 * Setters only, with no getters. Until set, strings are null, age is 0 and enabled is false.
 * Package code reads fields directly.
 */
public class ConfigData {

    boolean enabled;
    String name;
    String nickname;
    String phone;
    String email;
    String city;
    int age;
    String address;


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setName(String name) {
        this.name = name;
    }



    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
