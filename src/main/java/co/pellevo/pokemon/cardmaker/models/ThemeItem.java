/*
 * Holds one card theme as four private fields that are set and read only through paired getters
 * and setters, with no checks on the values: imgid and frameId are int ids for the preview and
 * frame images, title is the shown name and premium is a flag.
 */
package co.pellevo.pokemon.cardmaker.models;

/**
 * One card theme: its preview image, title, frame image and whether it is premium.
 */
public class ThemeItem {
    private int imgid;
    private String title;
    private int frameId;
    private boolean premium;

    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}
