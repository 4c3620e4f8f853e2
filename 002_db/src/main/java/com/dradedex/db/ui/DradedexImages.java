/*
 * Names the image files that the UI loads by name. Several constants point to the same file, so a
 * file name need not be unique to one constant.
 */
package com.dradedex.db.ui;

/**
 * Class to hold all images and icons known to Dradedex UI
 */
public class DradedexImages {

    /**
     * File names resolve under /icons/ in this plug-in through DradedexUiPlugin.getImage.
     */
    public static final String PROJECT = "project.gif";
    public static final String PROJECT_CLOSED = "project_closed.gif";
    public static final String FOLDER = "folder.gif";
    public static final String SNAPSHOT = "snapshot.png";
    public static final String DATABASE = "database.gif";
    public static final String CHANGE = "change.gif";
    /**
     * Same file as FOLDER, so change groups show the folder icon.
     */
    public static final String CHANGE_GROUP = "folder.gif";
    public static final String CHANGESET = "changeset.gif";
    public static final String DB_STATUS_GREY = "db_status_grey.png";
    public static final String DB_STATUS_GREEN = "db_status_green.png";
    public static final String DB_STATUS_YELLOW = "db_status_yellow.png";
    public static final String DB_STATUS_RED = "db_status_red.png";
    public static final String BIG_DEPLOY_ARROW ="deploy_arrow.png";
    public static final String ADD = "add.png";
    public static final String DELETE = "delete.png";
    public static final String CHECKED = "checked.png";
    public static final String UNCHECKED = "unchecked.png";
    public static final String QUESTION = "question.gif";


    //icons in the drop downs
    public static final String EXPANDED = "project.gif";
    /**
     * The drop-down icons reuse files: EXPANDED matches PROJECT, UNEXPANDED matches PROJECT_CLOSED
     * and LEAF_NODE matches CHANGE. Changing one of those files changes both uses.
     */
    public static final String UNEXPANDED = "project_closed.gif";
    public static final String LEAF_NODE = "change.gif";

}
