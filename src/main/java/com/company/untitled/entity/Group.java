/*
 * Maps a group row of table GROUP_ with a UUID key, a required name and a one-to-many list of
 * Activity entities, and adds the hooks that the EclipseLink and Jmix runtimes call on it. The
 * public getters and setters go through the _persistence_get_ and _persistence_set_ methods. Those
 * methods first check that the attribute is in the loaded fetch group, then report any change to a
 * registered property listener. The public setters then also fire Jmix listeners with the old and
 * new values. The generic _persistence_get and _persistence_set pair reads and writes fields
 * directly, skipping those checks and events, while Jmix instance metadata lives in a lazily built
 * JmixEntityEntry whose id accessors all route back to getId and setId.
 */
package com.company.untitled.entity;

import io.jmix.core.EntityEntry;
import io.jmix.core.entity.BaseEntityEntry;
import io.jmix.core.entity.EntityEntryHasUuid;
import io.jmix.core.entity.JmixEntityEntryEnhanced;
import io.jmix.core.entity.JmixSettersEnhanced;
import io.jmix.core.entity.annotation.JmixGeneratedValue;
import io.jmix.core.impl.EntityInternals;
import io.jmix.core.metamodel.annotation.Composition;
import io.jmix.core.metamodel.annotation.InstanceName;
import io.jmix.core.metamodel.annotation.JmixEntity;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * The JPA entity name is Group_, so JPQL queries must refer to this type as Group_, not Group.
 */
@JmixEntity
@Table(name = "GROUP_")
@Entity(name = "Group_")
public class Group implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest, io.jmix.core.Entity, JmixEntityEntryEnhanced, JmixSettersEnhanced {

    /**
     * The UUID key is marked for Jmix value generation, and the nested entity entry exposes this
     * same value as entity id, generated id and UUID.
     */
    @JmixGeneratedValue
    @Column(name = "ID", nullable = false)
    @Id
    private UUID id;

    @NotNull
    @InstanceName
    @Column(name = "NAME", nullable = false)
    private String name;

    @Composition
    @OneToMany(mappedBy = "group")
    private List<Activity> activities;

    public UUID getId() {
        return _persistence_get_id();
    }

    public void setId(UUID value) {
        // The old value is read through the getter so the fetch check runs first, and the new
        // value is read back after the set so the listeners see what was stored.
        UUID oldValue = getId();
        _persistence_set_id(value);
        EntityInternals.fireListeners(this, "id", oldValue, getId());
    }

    public String getName() {
        return _persistence_get_name();
    }
    public void setName(String value) {
        String oldValue = getName();
        _persistence_set_name(value);
        EntityInternals.fireListeners(this, "name", oldValue, getName());
    }

    public List<Activity> getActivities() {
        return _persistence_get_activities();
    }
    public void setActivities(List<Activity> value) {
        // Setting the same list instance again produces no event in _persistence_propertyChange,
        // because that method compares the old and new values by reference.
        List oldValue = getActivities();
        _persistence_set_activities(value);
        EntityInternals.fireListeners(this, "activities", oldValue, getActivities());
    }

    static final long serialVersionUID = 6715708038558239564L;
    protected transient PropertyChangeListener _persistence_listener;
    /**
     * Unlike the transient fields around it, the fetch group is excluded from persistence and XML
     * binding but still takes part in Java serialization.
     */
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    protected transient Session _persistence_session;
    protected transient Object _persistence_primaryKey;
    protected transient CacheKey _persistence_cacheKey;
    protected transient List _persistence_relationshipInfo;
    protected transient ItemLinks _persistence_links;
    protected transient Link _persistence_href;
    /**
     * This field is not transient, so the entity entry travels with a serialized group; it is
     * created on first use in __getEntityEntry.
     */
    @Transient
    private EntityEntry _jmixEntityEntry;
    protected transient boolean _persistence_shouldRefreshFetchGroup;

    public Group() {
        super();
    }

    protected String _persistence_get_name() {
        _persistence_checkFetched("name");
        return this.name;
    }

    /**
     * Each field setter follows the same order: check that the field is fetched, notify the
     * listener with the current value, then assign, so the event carries the real old value.
     */
    protected void _persistence_set_name(String name) {
        _persistence_checkFetchedForSet("name");
        _persistence_propertyChange("name", this.name, name);
        this.name = name;
    }

    protected UUID _persistence_get_id() {
        _persistence_checkFetched("id");
        return this.id;
    }

    protected void _persistence_set_id(UUID id) {
        _persistence_checkFetchedForSet("id");
        _persistence_propertyChange("id", this.id, id);
        this.id = id;
    }

    protected List _persistence_get_activities() {
        _persistence_checkFetched("activities");
        return this.activities;
    }

    protected void _persistence_set_activities(List activities) {
        _persistence_checkFetchedForSet("activities");
        _persistence_propertyChange("activities", this.activities, activities);
        this.activities = activities;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    /**
     * Events fire only when a listener is set and the old and new values are different references,
     * so two equal but distinct strings still produce an event, while the same object does not.
     */
    public void _persistence_propertyChange(String name, Object oldValue, Object newValue) {
        if (_persistence_listener != null && oldValue != newValue) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, name, oldValue, newValue));
        }
    }

    public Session _persistence_getSession() {
        return _persistence_session;
    }

    public void _persistence_setSession(Session session) {
        _persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        _persistence_fetchGroup = fetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        _persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    public void _persistence_resetFetchGroup() {
    }

    /**
     * With no fetch group, every attribute counts as loaded; for example, a group loaded with a
     * fetch group of only id and name reports activities as not fetched, so reading activities
     * goes to processUnfetchedAttribute.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    public void _persistence_checkFetched(String name) {
        if (!_persistence_isAttributeFetched(name)) {
            EntityManagerImpl.processUnfetchedAttribute(this, name);
        }
    }

    /**
     * This is the write-side counterpart of _persistence_checkFetched, which lets the entity
     * manager deal with an unloaded attribute before it is overwritten.
     */
    public void _persistence_checkFetchedForSet(String name) {
        if (!_persistence_isAttributeFetched(name)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, name);
        }
    }

    /**
     * This cached primary key is separate from the id field, and getId and setId never read or
     * write it.
     */
    public Object _persistence_getId() {
        return _persistence_primaryKey;
    }

    public void _persistence_setId(Object id) {
        _persistence_primaryKey = id;
    }

    public CacheKey _persistence_getCacheKey() {
        return _persistence_cacheKey;
    }

    public void _persistence_setCacheKey(CacheKey cacheKey) {
        _persistence_cacheKey = cacheKey;
    }

    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List relationships) {
        _persistence_relationshipInfo = relationships;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(Link href) {
        _persistence_href = href;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        _persistence_links = links;
    }

    /**
     * Object.clone makes a shallow copy that shares fields such as the activities list; rethrow
     * lets a checked exception escape without a throws clause.
     */
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Only the listener, fetch group, session and cached primary key are cleared on the copy; the
     * cache key, relationship info, links and entity entry keep the values copied from the source.
     */
    public Object _persistence_post_clone() {
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    /**
     * The parent is ignored, and the result is an empty group with no fields set.
     */
    public Object _persistence_new(PersistenceObject parent) {
        return new Group();
    }

    /**
     * Names are matched by reference with ==, so only interned strings such as literals match, and
     * any other name returns null.
     */
    public Object _persistence_get(String attribute) {
        if (attribute == "name") {
            return name;
        }
        if (attribute == "id") {
            return id;
        }
        if (attribute == "activities") {
            return activities;
        }
        return null;
    }

    /**
     * Fields are written directly, without the fetch check or any listener; an unknown name is
     * silently ignored, and a value of the wrong type throws ClassCastException.
     */
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "name") {
            name = (String) value;
            return;
        }
        if (attribute == "id") {
            id = (UUID) value;
            return;
        }
        if (attribute == "activities") {
            activities = (List) value;
            return;
        }
    }

    /**
     * The entry is created once per instance, so repeated calls return the same object until
     * __copyEntityEntry replaces it.
     */
    public EntityEntry __getEntityEntry() {
        if (_jmixEntityEntry == null) {
            _jmixEntityEntry = new JmixEntityEntry(this);
        }
        return _jmixEntityEntry;
    }

    /**
     * A fresh entry bound to this instance takes over the state of the current one, so this object
     * no longer shares an entry object with any other instance.
     */
    public void __copyEntityEntry() {
        JmixEntityEntry entry = new JmixEntityEntry(this);
        entry.copy(_jmixEntityEntry);
        _jmixEntityEntry = entry;
    }

    /**
     * Equality, hashing and text all come from Jmix helpers rather than from the fields declared
     * here.
     */
    @Override
    public boolean equals(Object obj) {
        return EntityInternals.equals(this, obj);
    }

    @Override
    public int hashCode() {
        return EntityInternals.hashCode(this);
    }

    @Override
    public String toString() {
        return EntityInternals.toString(this);
    }

    /**
     * beforeWriteObject receives the id attribute name before default serialization writes the
     * fields, and readObject does the same on the way in, so the two methods must stay in step.
     */
    private void writeObject(ObjectOutputStream os) throws IOException {
        EntityInternals.beforeWriteObject(this, os, "id");
        os.defaultWriteObject();
    }

    private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
        EntityInternals.beforeReadObject(this, is, "id");
        is.defaultReadObject();
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The entity id, generated id and UUID are all the group's id, so setting any of them changes
     * the same field through setId and fires its listeners.
     */
    public static class JmixEntityEntry extends BaseEntityEntry implements EntityEntryHasUuid {

        public JmixEntityEntry(io.jmix.core.Entity source) {
            super(source);
        }

        @Override
        public Object getEntityId() {
            return ((Group) getSource()).getId();
        }

        @Override
        public void setEntityId(Object entityId) {
            ((Group) getSource()).setId((UUID) entityId);
        }

        @Override
        public Object getGeneratedIdOrNull() {
            return ((Group) getSource()).getId();
        }

        @Override
        public void setGeneratedId(Object entityId) {
            ((Group) getSource()).setId((UUID) entityId);
        }

        @Override
        public UUID getUuid() {
            return ((Group) getSource()).getId();
        }

        @Override
        public void setUuid(UUID uuid) {
            ((Group) getSource()).setId(uuid);
        }
    }
}
