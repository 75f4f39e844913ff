package app.puzzle;

/**
 * Note, answer and clue are set through setTitleAlt3 (clue), setTitleAlt2 (note) and setTitleAlt
 * (answer). The fields are package-private, so same-package code may also write them directly.
 */
public class WordInfo {

    String title;
    int count;
    String note;
    String hint;
    String answer;
    String subtitle;
    String clue;

    public String getTitle() {
        return title;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public int getCount() {
        return count;
    }
    public String getHint() {
        return hint;
    }
    public String getClue() {
        return clue;
    }
    public String getNote() {
        return note;
    }
    public String getAnswer() {
        return answer;
    }
    public void setTitle(String title) {
        this.title= title;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setHint(String hint) {
        this.hint = hint;
    }
    /**
     * The setTitleAlt methods write answer, note and clue, which loadCategories fills from
     * scoreexpert, scorehard and scoremedium.
     */
    public void setTitleAlt(String title) {
        this.answer = title;
    }
    public void setTitleAlt2(String title) {
        this.note = title;
    }
    public void setTitleAlt3(String title) {
        this.clue = title;
    }
    /**
     * Keeps a new best time in memory for the difficulty played: 1 easy (hint), 2 medium (clue),
     * 3 hard (note), 4 expert (answer), the fields loadCategories fills from the score columns.
     */
    public void setBestScore(int difficulty, String score) {
        switch (difficulty) {
            case 1: hint = score; break;
            case 2: clue = score; break;
            case 3: note = score; break;
            case 4: answer = score; break;
        }
    }

}
