package com.obdeza.Entities;

/**
 * One row of a content table (colors, animals, birds, fruits, vegetables): its title, song and
 * picture file names.
 */
public class Item {
    /**
     * Gson matches these field names to keys of the content JSON, so renaming a field stops it
     * from loading.
     */
    private int id, sectionId;
    private String title, song, pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
