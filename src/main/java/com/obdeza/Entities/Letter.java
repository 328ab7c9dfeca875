package com.obdeza.Entities;

/**
 * One letter with its file names; currentPosition keeps where its song stopped.
 */
public class Letter {
    private int id, sectionId, currentPosition;
    private String letter, title, song, sound, pic, balloonPic, writeLetterPic;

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

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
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

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBalloonPic() {
        return balloonPic;
    }

    public void setBalloonPic(String balloonPic) {
        this.balloonPic = balloonPic;
    }

    public String getWriteLetterPic() {
        return writeLetterPic;
    }

    public void setWriteLetterPic(String writeLetterPic) {
        this.writeLetterPic = writeLetterPic;
    }
}
