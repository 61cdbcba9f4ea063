/*
 * Plays a user through both editors on one fresh in-memory database and prints what each step
 * leaves stored: a nameless commit refused, activities numbered on commit, progress held against a
 * predecessor's, rows moved with the buttons, and a cascading delete. Each step re-reads its
 * entities through dataManager, and the helpers act through screen components, so the editors
 * react as they would to real input.
 */
package com.company.untitled;

import com.company.untitled.entity.Activity;
import com.company.untitled.entity.Group;
import com.company.untitled.screen.activity.ActivityEdit;
import com.company.untitled.screen.group.GroupEdit;

import io.jmix.core.DataManager;
import io.jmix.ui.component.Button;
import io.jmix.ui.component.Table;
import io.jmix.ui.component.TextField;
import io.jmix.ui.screen.Screens;
import io.jmix.ui.screen.StandardEditor;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolationException;

/**
 * Does the host's part: opens the editors on a fresh database and uses them as a user would.
 */
public class Example {

    /**
     * One instance for the whole run, shared with screens: each DataManager opens its own randomly
     * named in-memory database, so a second one would see none of this data.
     */
    private static final DataManager dataManager = new DataManager();
    private static final Screens screens = new Screens(dataManager);

    public static void main(String[] args) {
        System.out.println("== 1. Save a group");
        GroupEdit groupEdit = screens.open(GroupEdit.class, new Group());
        try {
            groupEdit.commitChanges();
        } catch (ConstraintViolationException e) {
            System.out.println("Commit without a name refused: " + e.getConstraintViolations().iterator().next().getMessage());
        }
        type(groupEdit, "nameField", "Release 1.0");
        groupEdit.commitChanges();
        UUID groupId = groupEdit.getEditedEntity().getId();
        System.out.println("Reopened group: " + dataManager.load(Group.class, groupId).getName());

        System.out.println("== 2. Number new activities");
        for (String name : new String[]{"Design", "Build", "Test"}) {
            Activity activity = new Activity();
            // The group is reloaded on each pass so its list holds the activities committed
            // earlier; the tests expect a new activity to be numbered one above the highest there,
            // giving 1, 2 and 3.
            activity.setGroup(dataManager.load(Group.class, groupId));
            ActivityEdit activityEdit = screens.open(ActivityEdit.class, activity);
            type(activityEdit, "nameField", name);
            activityEdit.commitChanges();
            System.out.println(name + " got number " + activity.getSerialNumber());
        }

        System.out.println("== 3. Keep progress behind the predecessor");
        // This edit of Build, number 2, is never committed; nothing here has set Design's progress
        // yet.
        ActivityEdit buildEdit = screens.open(ActivityEdit.class, activity(groupId, 2));
        type(buildEdit, "predecessorsField", "1");
        type(buildEdit, "progressField", new BigDecimal("40"));
        System.out.println("Build's progress after typing 40: " + buildEdit.getEditedEntity().getProgress());
        ActivityEdit designEdit = screens.open(ActivityEdit.class, activity(groupId, 1));
        type(designEdit, "progressField", new BigDecimal("50"));
        designEdit.commitChanges();
        // Reopened from a fresh load, so the values typed above are dropped; 40 is now at or below
        // Design's 50, which the tests expect to stay, and the number stays 2.
        buildEdit = screens.open(ActivityEdit.class, activity(groupId, 2));
        type(buildEdit, "predecessorsField", "1");
        type(buildEdit, "progressField", new BigDecimal("40"));
        buildEdit.commitChanges();
        System.out.println("Build's progress after typing 40: " + buildEdit.getEditedEntity().getProgress()
                + ", number still " + buildEdit.getEditedEntity().getSerialNumber());

        System.out.println("== 4. Move an activity down");
        groupEdit = screens.open(GroupEdit.class, dataManager.load(Group.class, groupId));
        // With nothing selected and then the last row, the first two clicks only notify; the third
        // swaps Design and Build, so the reload should read 1 Build, 2 Design, 3 Test.
        click(groupEdit, "btnMoveDown");
        select(groupEdit, 3);
        click(groupEdit, "btnMoveDown");
        select(groupEdit, 1);
        click(groupEdit, "btnMoveDown");
        groupEdit.commitChanges();
        System.out.println("Reloaded: " + order(groupId));

        System.out.println("== 5. Move an activity up");
        groupEdit = screens.open(GroupEdit.class, dataManager.load(Group.class, groupId));
        // Row 1 cannot move up, so only a notification; moving 3 up swaps Test with Design.
        select(groupEdit, 1);
        click(groupEdit, "btnMoveUp");
        select(groupEdit, 3);
        click(groupEdit, "btnMoveUp");
        groupEdit.commitChanges();
        System.out.println("Reloaded: " + order(groupId));

        System.out.println("== 6. Delete the group");
        // Test's id is taken first, since once the group is gone it can no longer be reached
        // through it.
        Activity test = activity(groupId, 3);
        dataManager.remove(dataManager.load(Group.class, groupId));
        System.out.println("Group after delete: " + dataManager.load(Group.class, groupId)
                + "; its activity: " + dataManager.load(Activity.class, test.getId()));
    }

    /**
     * Value is an Object so one helper fills both the text fields and the BigDecimal progress
     * field.
     */
    private static void type(StandardEditor<?> screen, String fieldId, Object value) {
        screen.<TextField<Object>>getComponent(fieldId).setValue(value);
    }

    private static void click(StandardEditor<?> screen, String buttonId) {
        screen.<Button>getComponent(buttonId).click();
    }

    /**
     * Picks by serial number among the table's current items, which after a move need not follow
     * row order; NoSuchElementException if no item has that number.
     */
    private static void select(GroupEdit screen, int serialNumber) {
        Table<Activity> table = screen.getComponent("activitiesTable");
        table.setSelected(numbered(table.getItems().getItems(), serialNumber));
        System.out.println("Selected " + table.getSingleSelected().getName());
    }

    private static Activity activity(UUID groupId, int serialNumber) {
        return numbered(dataManager.load(Group.class, groupId).getActivities(), serialNumber);
    }

    private static Activity numbered(Collection<Activity> activities, int serialNumber) {
        return activities.stream()
                .filter(activity -> activity.getSerialNumber() == serialNumber).findFirst().orElseThrow();
    }

    /**
     * Predecessors are appended only where set, e.g. 1 Build, 2 Design, 3 Test.
     */
    private static String order(UUID groupId) {
        return dataManager.load(Group.class, groupId).getActivities().stream()
                .sorted(Comparator.comparing(Activity::getSerialNumber))
                .map(activity -> activity.getSerialNumber() + " " + activity.getName()
                        + (activity.getPredecessors() == null ? "" : " (after " + activity.getPredecessors() + ")"))
                .collect(Collectors.joining(", "));
    }
}
