/*
 * Carries one book's fields for the library list. The constructor sets all of them, and afterwards
 * only userStep and selected can change, through their setters. The list can therefore update
 * progress and the chosen item in place while every other value stays as built.
 */
package com.ixleria.donutlive.library;

/**
 * One picture book of the library list, built from a /book/get_book item. bookState tells a bought
 * book (it has an app zip) from one that is not; userStep is the step reached (0 = not started).
 */
public class BookInfo {
    private String title;
    private String name;
    private String introduce;
    private String audio;
    private String appZip;
    private String video;
    private String image;
    private String imageShare;
    private int orderNumber;
    private LibraryActivity.BookState bookState;
    private int userStep;
    private int firType;
    /**
     * Marks the item chosen in the list; only a caller flips it, and nothing in this class clears
     * the other items.
     */
    private boolean selected;

    /**
     * Stores every argument as given, with no checks or copies; a null string stays null and its
     * getter returns null.
     */
    public BookInfo(String title, String name, String introduce, String audio, String appZip, String video,
                    String image, String imageShare, int orderNumber, LibraryActivity.BookState bookState,
                    int userStep, int firType, boolean selected) {
        this.title = title;
        this.name = name;
        this.introduce = introduce;
        this.audio = audio;
        this.appZip = appZip;
        this.video = video;
        this.image = image;
        this.imageShare = imageShare;
        this.orderNumber = orderNumber;
        this.bookState = bookState;
        this.userStep = userStep;
        this.firType = firType;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getAppZip() {
        return appZip;
    }

    public String getVideo() {
        return video;
    }

    public String getImage() {
        return image;
    }

    public String getImageShare() {
        return imageShare;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public LibraryActivity.BookState getBookState() {
        return bookState;
    }

    public int getUserStep() {
        return userStep;
    }

    /**
     * There is no setter for bookState, so a book that becomes bought needs a new BookInfo, while
     * its step can be moved here.
     */
    public void setUserStep(int userStep) {
        this.userStep = userStep;
    }

    public int getFirType() {
        return firType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
