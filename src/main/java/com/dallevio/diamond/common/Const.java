/*
 * Holds the database file name, used both as the asset name and as the copied file's name.
 */
package com.dallevio.diamond.common;

public class Const {

    public static final String FILE_NAME_DATABASE = "minecraftguide.db";
}
