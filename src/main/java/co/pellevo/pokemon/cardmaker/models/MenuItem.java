package co.pellevo.pokemon.cardmaker.models;

/**
 * One entry of an icon list: the drawer menu, the card types and the energies.
 */
public class MenuItem {
    private String title;
    private int imgid;

    public MenuItem(String title, int imgid) {
        this.title = title;
        this.imgid = imgid;
    }

    public String getTitle() {
        return title;
    }

    public int getImgid() {
        return imgid;
    }
}
