/*
 * Holds the parts of one card: theme, stage, name, hp, type, image, two skills with their energy
 * lists and ability flags, weakness, resistance, retreat list, description, author, a stored path
 * and a creation time. Nearly every value, including hp and the damage values, is kept as a
 * String, and the energy and retreat values are lists of Integer. A card is built either all at
 * once through the long constructor or empty and then filled through setters. No method checks or
 * converts any value. Being Serializable, a card can go through Java serialization as long as the
 * lists it holds are serializable too.
 */
package co.pellevo.pokemon.cardmaker.models;

import java.io.Serializable;
import java.util.List;

public class Card implements Serializable {

    /**
     * Values such as hp and the damage fields are plain strings, so no range or number format is
     * enforced here.
     */
    private String theme , theme_premium , stage , stage_img , name , hp , type , card_img , info ,
            skill1_name , skill1_desc , skill1_dmg , skill2_name , skill2_desc , skill2_dmg;
    /**
     * Each list holds Integer values whose meaning is set by the code that fills and reads them; a
     * null list is allowed.
     */
    private List<Integer> skill1_energy;
    private List<Integer> skill2_energy;
    private String weak_type , weak_value , resistance_type , resistance_value , card_desc , card_author;
    private List<Integer> retreat;
    private String card_path;
    /**
     * These default to false when a card is built with the no-argument constructor.
     */
    private boolean skill1_ability , skill2_ability;
    /**
     * A boxed Long, so it is null until setCreated_at is called; the long constructor never sets
     * it, and callers that unbox it must handle null.
     */
    private Long created_at;

    /**
     * Leaves every reference field null and both flags false; the card is then filled through the
     * setters.
     */
    public Card() {
    }

    /**
     * Copies each argument into the field of the same name. Each skill's ability flag comes right
     * after its energy list in the parameter order, even though the flags are assigned last. The
     * lists are stored by reference, so later changes to a list passed in show up in the card.
     */
    public Card(String theme , String theme_premium , String stage , String stage_img , String name , String hp , String type ,
                String card_img , String info , String skill1_name , String skill1_desc , String skill1_dmg ,
                List<Integer> skill1_energy , boolean skill1_ability , String skill2_name , String skill2_desc , String skill2_dmg ,
                List<Integer> skill2_energy , boolean skill2_ability , String weak_type , String weak_value , String resistance_type ,
                String resistance_value , String card_desc , String card_author , List<Integer> retreat , String card_path ) {
        this.theme = theme;
        this.theme_premium = theme_premium;
        this.stage = stage;
        this.stage_img = stage_img;
        this.name = name;
        this.hp = hp;
        this.type = type;
        this.card_img = card_img;
        this.info = info;
        this.skill1_name = skill1_name;
        this.skill1_desc = skill1_desc;
        this.skill1_dmg = skill1_dmg;
        this.skill1_energy = skill1_energy;
        this.skill2_name = skill2_name;
        this.skill2_desc = skill2_desc;
        this.skill2_dmg = skill2_dmg;
        this.skill2_energy = skill2_energy;
        this.weak_type = weak_type;
        this.weak_value = weak_value;
        this.resistance_type = resistance_type;
        this.resistance_value = resistance_value;
        this.card_desc = card_desc;
        this.card_author = card_author;
        this.retreat = retreat;
        this.card_path = card_path;
        this.skill1_ability = skill1_ability;
        this.skill2_ability = skill2_ability;
    }

    public boolean isSkill1_ability() {
        return skill1_ability;
    }

    public void setSkill1_ability(boolean skill1_ability) {
        this.skill1_ability = skill1_ability;
    }

    public boolean isSkill2_ability() {
        return skill2_ability;
    }

    public void setSkill2_ability(boolean skill2_ability) {
        this.skill2_ability = skill2_ability;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Long created_at) {
        this.created_at = created_at;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTheme_premium() {
        return theme_premium;
    }

    public void setTheme_premium(String theme_premium) {
        this.theme_premium = theme_premium;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getStage_img() {
        return stage_img;
    }

    public void setStage_img(String stage_img) {
        this.stage_img = stage_img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSkill1_name() {
        return skill1_name;
    }

    public void setSkill1_name(String skill1_name) {
        this.skill1_name = skill1_name;
    }

    public String getSkill1_desc() {
        return skill1_desc;
    }

    public void setSkill1_desc(String skill1_desc) {
        this.skill1_desc = skill1_desc;
    }

    public String getSkill1_dmg() {
        return skill1_dmg;
    }

    public void setSkill1_dmg(String skill1_dmg) {
        this.skill1_dmg = skill1_dmg;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this card.
     */
    public List<Integer> getSkill1_energy() {
        return skill1_energy;
    }

    public void setSkill1_energy(List<Integer> skill1_energy) {
        this.skill1_energy = skill1_energy;
    }

    public String getSkill2_name() {
        return skill2_name;
    }

    public void setSkill2_name(String skill2_name) {
        this.skill2_name = skill2_name;
    }

    public String getSkill2_desc() {
        return skill2_desc;
    }

    public void setSkill2_desc(String skill2_desc) {
        this.skill2_desc = skill2_desc;
    }

    public String getSkill2_dmg() {
        return skill2_dmg;
    }

    public void setSkill2_dmg(String skill2_dmg) {
        this.skill2_dmg = skill2_dmg;
    }

    public List<Integer> getSkill2_energy() {
        return skill2_energy;
    }

    public void setSkill2_energy(List<Integer> skill2_energy) {
        this.skill2_energy = skill2_energy;
    }

    public String getWeak_type() {
        return weak_type;
    }

    public void setWeak_type(String weak_type) {
        this.weak_type = weak_type;
    }

    public String getWeak_value() {
        return weak_value;
    }

    public void setWeak_value(String weak_value) {
        this.weak_value = weak_value;
    }

    public String getResistance_type() {
        return resistance_type;
    }

    public void setResistance_type(String resistance_type) {
        this.resistance_type = resistance_type;
    }

    public String getResistance_value() {
        return resistance_value;
    }

    public void setResistance_value(String resistance_value) {
        this.resistance_value = resistance_value;
    }

    public String getCard_desc() {
        return card_desc;
    }

    public void setCard_desc(String card_desc) {
        this.card_desc = card_desc;
    }

    public String getCard_author() {
        return card_author;
    }

    public void setCard_author(String card_author) {
        this.card_author = card_author;
    }

    /**
     * Like the energy lists, the retreat list is handed out by reference and may be null.
     */
    public List<Integer> getRetreat() {
        return retreat;
    }

    public void setRetreat(List<Integer> retreat) {
        this.retreat = retreat;
    }

    /**
     * card_path is only stored and returned here; nothing in this class reads or checks it.
     */
    public String getCard_path() {
        return card_path;
    }

    public void setCard_path(String card_path) {
        this.card_path = card_path;
    }

}
