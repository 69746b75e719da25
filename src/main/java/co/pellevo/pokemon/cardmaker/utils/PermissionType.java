/*
 * String tags naming storage permission kinds, kept as plain statics.
 */
package co.pellevo.pokemon.cardmaker.utils;

public class PermissionType {
    public static String STORAGE = "STORAGE";
    public static String READ_STORAGE = "READ_STORAGE";
}
