/*
 * Stores three lists in one private preferences file, each kept as a Gson JSON string under its
 * own key: saved cards, upload items and uploaded cards. Each add reads the whole list, appends to
 * it and rewrites it. Each remove reads the list, drops the first entry that matches on one field,
 * and rewrites it. A get returns null rather than an empty list when its key was never written,
 * and the add methods treat that null as empty. The card methods use the context field set by the
 * constructor, while the other two groups take a context argument, so those two groups also work
 * after the no-arg constructor.
 */
package co.pellevo.pokemon.cardmaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import co.pellevo.pokemon.cardmaker.models.Card;
import co.pellevo.pokemon.cardmaker.models.UploadItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SharedPreference {
    public static final String PREFS_NAME = "CARDPOKEMON_APP";
    public static final String CARD = "CARD";
    public static final String UPLOAD_ITEM = "UPLOAD_ITEM";
    public static final String UPLOAD = "UPLOAD";
    Context context;

    public SharedPreference() {
        super();
    }

    public SharedPreference(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole stored card list. commit() writes synchronously, so a getCard call right
     * after it sees the new value.
     */
    public void saveCard(List<Card> itemList) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonCard = gson.toJson(itemList);
        editor.putString(CARD, jsonCard);
        editor.commit();
    }

    /**
     * Duplicates are allowed: adding a card whose name is already stored adds a second entry.
     */
    public void addCard(Card item) {
        List<Card> cards = getCard();
        if (cards == null)
            cards = new ArrayList<>();
        cards.add(item);
        saveCard(cards);
    }

    /**
     * Cards are matched by name, not by identity, and only the first card with that name is
     * dropped. The list is rewritten even when nothing matched, and nothing happens when no list
     * was ever stored.
     */
    public void removeCard(Card item) {
        ArrayList<Card> cards = getCard();
        if (cards != null) {
            for(Card c: cards){
                // The break right after remove is required, because moving on in a for-each over a
                // list that was just changed would throw ConcurrentModificationException.
                if(c.getName().equals(item.getName())){
                    cards.remove(c);
                    break;
                }
            }
            saveCard(cards);
        }
    }

    public ArrayList<Card> getCard() {
        List<Card> cards = null;
        SharedPreferences settings;
        List<Card> cardItems;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // When the key is absent, cards stays null and null is returned.
        if (settings.contains(CARD)) {
            String jsonCard = settings.getString(CARD, null);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds Card objects instead of maps. The result is then copied into an ArrayList, so
            // the cast at the return holds whatever collection type Gson produced.
            Type collectionType = new TypeToken<Collection<Card>>() {
            }.getType();
            cardItems = gson.fromJson(jsonCard, collectionType);
            cards = new ArrayList<>(cardItems);
        }
        return (ArrayList<Card>) cards;
    }

    /**
     * Works like saveCard, but for UploadItem lists and using the context passed in instead of the
     * field.
     */
    public void saveUploadItem(Context context, List<UploadItem> itemList) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonCard = gson.toJson(itemList);
        editor.putString(UPLOAD_ITEM, jsonCard);
        editor.commit();
    }

    public void addUploadItem(Context context, UploadItem item) {
        List<UploadItem> items = getUploadItem(context);
        if (items == null)
            items = new ArrayList<>();
        items.add(item);
        saveUploadItem(context, items);
    }

    /**
     * Upload items are matched by creation time, so among items that share a createdAt only the
     * first one is removed.
     */
    public void removeUploadItem(Context context, UploadItem item) {
        ArrayList<UploadItem> cards = getUploadItem(context);
        if (cards != null) {
            for(UploadItem c: cards){
                if(c.getCreatedAt().equals(item.getCreatedAt())){
                    cards.remove(c);
                    break;
                }
            }
            saveUploadItem(context, cards);
        }
    }

    public ArrayList<UploadItem> getUploadItem(Context context) {
        List<UploadItem> cards = null;
        SharedPreferences settings;
        List<UploadItem> cardItems;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        if (settings.contains(UPLOAD_ITEM)) {
            String jsonCard = settings.getString(UPLOAD_ITEM, null);
            Gson gson = new Gson();
            Type collectionType = new TypeToken<Collection<UploadItem>>() {
            }.getType();
            cardItems = gson.fromJson(jsonCard, collectionType);
            cards = new ArrayList<>(cardItems);
        }
        return (ArrayList<UploadItem>) cards;
    }

    /**
     * Kept under a key separate from saveCard, so uploaded cards and saved cards stay apart even
     * though both are Card lists.
     */
    public void saveUpload(Context context, List<Card> itemList) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonCard = gson.toJson(itemList);
        editor.putString(UPLOAD, jsonCard);
        editor.commit();
    }

    public void addUpload(Context context, Card uploaded) {
        List<Card> cards = getUpload(context);
        if (cards == null)
            cards = new ArrayList<>();
        cards.add(uploaded);
        saveUpload(context, cards);
    }

    /**
     * Uploaded cards are matched on created_at. UploadImageTask saves the card before it clears
     * that field on its database copy, so the stored entry still has it.
     */
    public void removeUpload(Context context, Card uploaded) {
        ArrayList<Card> cards = getUpload(context);
        if (cards != null) {
            for(Card c: cards){
                if(c.getCreated_at().equals(uploaded.getCreated_at())){
                    cards.remove(c);
                    break;
                }
            }
            saveUpload(context, cards);
        }
    }

    public ArrayList<Card> getUpload(Context context) {
        List<Card> cards = null;
        SharedPreferences settings;
        List<Card> cardItems;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        if (settings.contains(UPLOAD)) {
            String jsonCard = settings.getString(UPLOAD, null);
            Gson gson = new Gson();
            Type collectionType = new TypeToken<Collection<Card>>() {
            }.getType();
            cardItems = gson.fromJson(jsonCard, collectionType);
            cards = new ArrayList<>(cardItems);
        }
        return (ArrayList<Card>) cards;
    }
}
