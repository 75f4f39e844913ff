package app.puzzle;

/**
 * Stars and points can be set but have no getters. Package code reads the fields directly.
 */
public class LevelInfo {
    int stars;
    int points;
    String name;
    int rank;

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setStars(int stars) {
        this.stars=stars;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

}
