package app.puzzle;

/**
 * One category: its id, name, picture and best time for each difficulty. The fields are
 * package-private, so same-package code may also write them directly.
 */
public class WordInfo {

    String title;
    int categoryId;
    String hardScore;
    String easyScore;
    String expertScore;
    String picture;
    String mediumScore;

    public String getTitle() {
        return title;
    }
    public String getPicture() {
        return picture;
    }
    public int getCategoryId() {
        return categoryId;
    }
    public String getEasyScore() {
        return easyScore;
    }
    public String getMediumScore() {
        return mediumScore;
    }
    public String getHardScore() {
        return hardScore;
    }
    public String getExpertScore() {
        return expertScore;
    }
    public void setTitle(String title) {
        this.title= title;
    }
    public void setPicture(String picture) {
        this.picture = picture;
    }
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
    public void setEasyScore(String easyScore) {
        this.easyScore = easyScore;
    }
    /**
     * loadCategories fills the four best times from scoreeasy, scoremedium, scorehard and
     * scoreexpert.
     */
    public void setExpertScore(String expertScore) {
        this.expertScore = expertScore;
    }
    public void setHardScore(String hardScore) {
        this.hardScore = hardScore;
    }
    public void setMediumScore(String mediumScore) {
        this.mediumScore = mediumScore;
    }
    /**
     * Keeps a new best time in memory for the difficulty played: 1 easy, 2 medium, 3 hard,
     * 4 expert.
     */
    public void setBestScore(int difficulty, String score) {
        switch (difficulty) {
            case 1: easyScore = score; break;
            case 2: mediumScore = score; break;
            case 3: hardScore = score; break;
            case 4: expertScore = score; break;
        }
    }

}
