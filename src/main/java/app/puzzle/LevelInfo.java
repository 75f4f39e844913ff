package app.puzzle;

/**
 * One word of the word list: its id, category, play count and name. The category and play count
 * can be set but have no getters. Package code reads the fields directly.
 */
public class LevelInfo {
    int playCount;
    int categoryId;
    String name;
    int wordId;

    public String getName() {
        return name;
    }

    public int getWordId() {
        return wordId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setPlayCount(int playCount) {
        this.playCount=playCount;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

}
