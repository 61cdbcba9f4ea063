/*
 * Drives the two editors as a user would, typing into fields, clicking buttons and selecting table
 * rows, then checks the database and the notifications Screens records. Each test instance has its
 * own DataManager, hence its own empty in-memory database, and Screens shares it so editor commits
 * land where the loads look. Data is seeded with group from EntityTest, and activities are picked
 * by serial number, never by position.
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

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolationException;

import org.junit.jupiter.api.Test;

import static com.company.untitled.EntityTest.group;
import static org.junit.jupiter.api.Assertions.*;

class ScreensTest {

    private final DataManager dataManager = new DataManager();
    /**
     * Notifications recorded here accumulate over the whole test, so the lists asserted below
     * include every earlier message.
     */
    private final Screens screens = new Screens(dataManager);

    @Test
    void groupEditSavesTheTypedNameAndRefusesNone() {
        GroupEdit edit = screens.open(GroupEdit.class, new Group());
        // Committing before a name is typed throws, and afterwards no group row exists.
        assertThrows(ConstraintViolationException.class, edit::commitChanges);
        assertNull(dataManager.load(Group.class, edit.getEditedEntity().getId()));
        edit.<TextField<String>>getComponent("nameField").setValue("Release");
        edit.commitChanges();
        assertEquals("Release", dataManager.load(Group.class, edit.getEditedEntity().getId()).getName());
    }

    @Test
    void newActivityIsNumberedAboveTheHighestAndKeepsItsNumberWhenEdited() {
        // Numbers 1, 2 and 5 give 6, one above the highest whatever the gaps; an empty group gives
        // 1, and so does a saved group whose activity list was never loaded.
        assertEquals(6, commitNewActivity(group(dataManager, 1, 2, 5)).getSerialNumber());
        assertEquals(1, commitNewActivity(group(dataManager)).getSerialNumber());
        Group withoutList = new Group();
        withoutList.setName("Saved, its list never loaded");
        dataManager.save(withoutList);
        assertEquals(1, commitNewActivity(withoutList).getSerialNumber());

        // Committing an existing activity through the editor must not renumber it.
        Group group = group(dataManager, 1, 2, 5);
        Activity second = activity(group, 2);
        screens.open(ActivityEdit.class, second).commitChanges();
        assertEquals(2, dataManager.load(Activity.class, second.getId()).getSerialNumber());
    }

    @Test
    void progressAbovePredecessorsIsRevertedAndAtOrBelowStays() {
        Group group = group(dataManager, 1, 2);
        Activity first = activity(group, 1);
        first.setProgress(new BigDecimal("50"));
        dataManager.save(first);
        // The group is loaded again so the editor sees the first activity's saved progress of 50.
        ActivityEdit edit = screens.open(ActivityEdit.class, activity(dataManager.load(Group.class, group.getId()), 2));
        edit.<TextField<String>>getComponent("predecessorsField").setValue("1");
        TextField<BigDecimal> progress = edit.getComponent("progressField");

        progress.setValue(new BigDecimal("60"));
        // 60 is above the predecessor's 50, so both field and entity are reverted; BigDecimal
        // equality counts scale, so the revert value must be exactly 0.00, not 0.
        assertEquals(new BigDecimal("0.00"), progress.getValue());
        assertEquals(new BigDecimal("0.00"), edit.getEditedEntity().getProgress());
        // The test expects the predecessor's progress, then the error, then that progress again.
        assertEquals(List.of("50.00", "ERROR: Progress can not be more than progress in predecessor activity", "50.00"),
                screens.getNotifications().getShown());

        progress.setValue(new BigDecimal("50"));
        // Equal to the limit, so kept; its notification is the fourth shown.
        assertEquals(new BigDecimal("50"), edit.getEditedEntity().getProgress());
        assertEquals("50.00", screens.getNotifications().getShown().get(3));
        progress.setValue(null);
        // A cleared value is kept as null.
        assertNull(edit.getEditedEntity().getProgress());
    }

    @Test
    void progressIsKeptWhenThePredecessorGivesNoLimit() {
        Group group = group(dataManager, 1, 2);
        Activity first = activity(group, 1);
        first.setProgress(null);
        dataManager.save(first);
        ActivityEdit edit = screens.open(ActivityEdit.class, activity(dataManager.load(Group.class, group.getId()), 2));
        TextField<String> predecessors = edit.getComponent("predecessorsField");
        TextField<BigDecimal> progress = edit.getComponent("progressField");
        // 7 names no activity, first is not a number and activity 1 has no progress, so none sets
        // a limit; only the last value is asserted, the earlier calls just must not throw.
        predecessors.setValue("7");
        progress.setValue(BigDecimal.ONE);
        predecessors.setValue("first");
        progress.setValue(BigDecimal.TEN);
        predecessors.setValue("1");
        progress.setValue(new BigDecimal("60"));
        assertEquals(new BigDecimal("60"), edit.getEditedEntity().getProgress());

        // An unsaved group has no activities, so predecessor 1 is found nowhere and the value
        // stays.
        Activity inNewGroup = new Activity();
        inNewGroup.setGroup(new Group());
        inNewGroup.setPredecessors("1");
        screens.open(ActivityEdit.class, inNewGroup).<TextField<BigDecimal>>getComponent("progressField").setValue(BigDecimal.TEN);
        assertEquals(BigDecimal.TEN, inNewGroup.getProgress());
    }

    @Test
    void moveDownSwapsWithTheNextAndClearsPredecessors() {
        Group group = group(dataManager, 1, 2, 3);
        Activity third = activity(group, 3);
        // Activity 3 gets a predecessor so its clearing can be checked after a move it takes no
        // part in.
        third.setPredecessors("1");
        dataManager.save(third);
        GroupEdit edit = screens.open(GroupEdit.class, dataManager.load(Group.class, group.getId()));
        Table<Activity> table = edit.getComponent("activitiesTable");

        // No row selected, then the last row: both clicks only notify.
        click(edit, "btnMoveDown");
        table.setSelected(activity(table, 3));
        click(edit, "btnMoveDown");
        assertEquals(List.of("First Select an Activity", "Already Last Item, Cannot move down"),
                screens.getNotifications().getShown());

        table.setSelected(activity(table, 1));
        click(edit, "btnMoveDown");
        // Activity 1 swaps with 2 in the table at once; after commit the numbers 1, 2 and 3 belong
        // to A2, A1 and A3.
        assertEquals("A2 A1 A3", names(table.getItems().getItems()));
        edit.commitChanges();
        Group reloaded = dataManager.load(Group.class, group.getId());
        assertEquals("A2 A1 A3", names(List.of(activity(reloaded, 1), activity(reloaded, 2), activity(reloaded, 3))));
        assertNull(activity(reloaded, 3).getPredecessors());
    }

    @Test
    void moveUpSwapsWithThePreviousAndRefusesTheFirst() {
        Group group = group(dataManager, 1, 2, 3);
        GroupEdit edit = screens.open(GroupEdit.class, group);
        Table<Activity> table = edit.getComponent("activitiesTable");

        table.setSelected(activity(table, 1));
        click(edit, "btnMoveUp");
        // The first row cannot move up, so exactly one notification is recorded.
        assertEquals(List.of("Already First Item, Cannot move up"), screens.getNotifications().getShown());

        table.setSelected(activity(table, 3));
        click(edit, "btnMoveUp");
        edit.commitChanges();
        Group reloaded = dataManager.load(Group.class, group.getId());
        assertEquals("A1 A3 A2", names(List.of(activity(reloaded, 1), activity(reloaded, 2), activity(reloaded, 3))));
    }

    @Test
    void movesCrossGapsInTheNumbering() {
        GroupEdit edit = screens.open(GroupEdit.class, group(dataManager, 2, 3, 6));
        Table<Activity> table = edit.getComponent("activitiesTable");

        table.setSelected(activity(table, 2));
        // Numbers start at 2 here, so first is decided by position rather than by number 1.
        click(edit, "btnMoveUp");
        assertEquals(List.of("Already First Item, Cannot move up"), screens.getNotifications().getShown());

        table.setSelected(activity(table, 3));
        // A3 trades places with A6 across the gap, then moves back up while still selected.
        click(edit, "btnMoveDown");
        assertEquals("A2 A6 A3", names(table.getItems().getItems()));
        click(edit, "btnMoveUp");
        assertEquals("A2 A3 A6", names(table.getItems().getItems()));
    }

    /**
     * Reads the stored row back by the id of the instance handed to the editor.
     */
    private Activity commitNewActivity(Group group) {
        Activity activity = new Activity();
        activity.setGroup(group);
        ActivityEdit edit = screens.open(ActivityEdit.class, activity);
        edit.<TextField<String>>getComponent("nameField").setValue("New");
        edit.commitChanges();
        return dataManager.load(Activity.class, activity.getId());
    }

    private static void click(GroupEdit edit, String buttonId) {
        edit.<Button>getComponent(buttonId).click();
    }

    private static Activity activity(Group group, int serialNumber) {
        return activity(group.getActivities(), serialNumber);
    }

    private static Activity activity(Table<Activity> table, int serialNumber) {
        return activity(table.getItems().getItems(), serialNumber);
    }

    /**
     * First activity with that number; NoSuchElementException if none, so a wrong expectation
     * fails at once.
     */
    private static Activity activity(Collection<Activity> activities, int serialNumber) {
        return activities.stream().filter(a -> a.getSerialNumber() == serialNumber).findFirst().orElseThrow();
    }

    /**
     * Names in the collection's iteration order, e.g. A2 A1 A3.
     */
    private static String names(Collection<Activity> activities) {
        return activities.stream().map(Activity::getName).collect(Collectors.joining(" "));
    }
}
