/*
 * Checks entities on the data side: a save that loads back, a nameless group refused, a delete
 * that takes the group's activities along, equality by id, listeners told only of real changes,
 * and serialization that keeps the not-new state. Each test instance builds its own DataManager,
 * so every test starts on an empty in-memory database.
 */
package com.company.untitled;

import com.company.untitled.entity.Activity;
import com.company.untitled.entity.Group;

import io.jmix.core.DataManager;
import io.jmix.core.EntityStates;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.validation.ConstraintViolationException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class EntityTest {

    private final DataManager dataManager = new DataManager();
    private final EntityStates entityStates = new EntityStates();

    /**
     * Saves a group named G and one activity per number, named A plus that number, then returns a
     * fresh load so the activity list comes from the rows; group(dm, 1, 2, 5) yields A1, A2 and
     * A5.
     */
    static Group group(DataManager dataManager, int... serialNumbers) {
        Group group = new Group();
        group.setName("G");
        dataManager.save(group);
        for (int serialNumber : serialNumbers) {
            Activity activity = new Activity();
            activity.setName("A" + serialNumber);
            activity.setSerialNumber(serialNumber);
            activity.setGroup(group);
            dataManager.save(activity);
        }
        return dataManager.load(Group.class, group.getId());
    }

    @Test
    void savedGroupLoadsBackAndGroupWithoutNameIsRefused() {
        Group group = group(dataManager);
        assertEquals("G", group.getName());
        // Not new, because the loaded group was built from a row.
        assertFalse(entityStates.isNew(group));

        Group unnamed = new Group();
        // The failed save throws before it marks the entity not new and its transaction is rolled
        // back, so the group stays new and no row exists under the id save gave it before merging.
        assertThrows(ConstraintViolationException.class, () -> dataManager.save(unnamed));
        assertTrue(entityStates.isNew(unnamed));
        assertNull(dataManager.load(Group.class, unnamed.getId()));
    }

    @Test
    void deletingGroupDeletesItsActivities() {
        Group group = group(dataManager, 1, 2);
        // Its activity must survive, showing the cascade reaches only rows that refer to the
        // removed group.
        Group other = group(dataManager, 1);
        UUID activityId = group.getActivities().get(0).getId();
        dataManager.remove(group);
        assertNull(dataManager.load(Group.class, group.getId()));
        assertNull(dataManager.load(Activity.class, activityId));
        assertEquals(1, dataManager.load(Group.class, other.getId()).getActivities().size());
    }

    @Test
    void entitiesAreEqualByIdAndOnlyToThemselvesWithoutOne() {
        Activity first = new Activity();
        Activity second = new Activity();
        assertNotEquals(first, second);
        first.setId(UUID.randomUUID());
        second.setId(first.getId());
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
    }

    @Test
    void listenersHearRealChangesOnly() {
        Activity activity = new Activity();
        List<String> heard = new ArrayList<>();
        activity.__getEntityEntry().addPropertyChangeListener(
                event -> heard.add(event.getPropertyName() + "=" + event.getNewValue()));
        activity.setName("A");
        // Equal by equals though a distinct instance, so no event; only the two real changes are
        // heard.
        activity.setName(new String("A"));
        activity.setSerialNumber(3);
        assertEquals(List.of("name=A", "serialNumber=3"), heard);
    }

    @Test
    void serializationKeepsIdFieldsAndState() throws Exception {
        Group group = group(dataManager);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The entry is written with the entity, so the copy keeps the not-new state.
        new ObjectOutputStream(bytes).writeObject(group);
        Group copy = (Group) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(group.getId(), copy.getId());
        assertEquals("G", copy.getName());
        assertFalse(entityStates.isNew(copy));
    }
}
