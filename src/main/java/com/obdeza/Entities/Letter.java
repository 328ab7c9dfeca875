/*
 * Extends Item with plain getters and setters and no logic of its own. Gson fills these objects
 * from Content's letters list, and SectionsFragment passes that list to insertLetters.
 */
package com.obdeza.Entities;

/**
 * One letter: an item with the letter itself, its sound and its game pictures; currentPosition
 * keeps where its song stopped.
 */
public class Letter extends Item {
    /**
     * Only the setter changes it. Nothing in this class reads, clamps or resets it.
     */
    private int currentPosition;
    /**
     * File names and text taken from the content JSON. Any of them is null when its key is absent.
     */
    private String letter, sound, balloonPic, writeLetterPic;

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

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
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
