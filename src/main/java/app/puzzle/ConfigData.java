package app.puzzle;

/**
 * A snapshot of the settings. Setters only, with no getters. Until set, strings are null, gridSize
 * is 0 and soundOn is false.
 * Package code reads fields directly.
 */
public class ConfigData {

    boolean soundOn;
    String language;
    String gameLevel;
    String easyScore;
    String expertScore;
    String hardScore;
    int gridSize;
    String mediumScore;


    public void setEasyScore(String easyScore) {
        this.easyScore = easyScore;
    }

    public void setExpertScore(String expertScore) {
        this.expertScore = expertScore;
    }

    public void setHardScore(String hardScore) {
        this.hardScore = hardScore;
    }

    public void setMediumScore(String mediumScore) {
        this.mediumScore = mediumScore;
    }

    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
    }

    public void setLanguage(String language) {
        this.language = language;
    }



    public void setGameLevel(String gameLevel) {
        this.gameLevel = gameLevel;
    }


    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }
}
