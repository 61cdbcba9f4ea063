/*
 * Maps a named activity to a database row: it belongs to a required group and has an optional
 * serial number, a predecessors string and a progress decimal that starts at zero. Each public
 * setter reads the old value through its getter, stores the new one through the matching
 * _persistence_set_ method, then passes the old and re-read values to
 * EntityInternals.fireListeners. Those inner methods check the attribute against the current fetch
 * group, report the change to any attached EclipseLink listener, and only then assign the field.
 * The group reference is routed through a value holder so it can load lazily. The nested entry
 * class points every Jmix id, generated-id and UUID operation at the single id field.
 */
package com.company.untitled.entity;

import io.jmix.core.DeletePolicy;
import io.jmix.core.EntityEntry;
import io.jmix.core.entity.BaseEntityEntry;
import io.jmix.core.entity.EntityEntryHasUuid;
import io.jmix.core.entity.JmixEntityEntryEnhanced;
import io.jmix.core.entity.JmixSettersEnhanced;
import io.jmix.core.entity.annotation.JmixGeneratedValue;
import io.jmix.core.entity.annotation.OnDeleteInverse;
import io.jmix.core.impl.EntityInternals;
import io.jmix.core.metamodel.annotation.InstanceName;
import io.jmix.core.metamodel.annotation.JmixEntity;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Registers the class with Jmix metadata and JPA, mapped to table ACTIVITY, with an index on the
 * GROUP_ID foreign key column used for the group link.
 */
@JmixEntity
@Table(name = "ACTIVITY", indexes = {
        @Index(name = "IDX_ACTIVITY_GROUP", columnList = "GROUP_ID")
})
@Entity
public class Activity implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest, io.jmix.core.Entity, JmixEntityEntryEnhanced, JmixSettersEnhanced {
    // Primary key, marked with @JmixGeneratedValue for Jmix to assign; JmixEntityEntry reads and
    // writes this same field whether asked for the entity id, the generated id or the UUID.
    @Column(name = "ID", nullable = false)
    @Id
    @JmixGeneratedValue
    private UUID id;

    // Serves as the instance name; it is required twice over, by bean validation and by the NOT
    // NULL column.
    @InstanceName
    @NotNull
    @Column(name = "NAME", nullable = false)
    private String name;

    // Nullable; unlike name and group, nothing here requires a value.
    @Column(name = "SERIAL_NUMBER")
    private Integer serialNumber;

    // The previous value is read through the getter, so the fetch-group check runs before anything
    // changes; listeners receive the value read back after storing, not the raw argument.
    public void setSerialNumber(Integer serialNumber) {
        Integer __prev = this.getSerialNumber();
        _persistence_set_serialNumber(serialNumber);
        EntityInternals.fireListeners(this, "serialNumber", __prev, this.getSerialNumber());
    }

    public Integer getSerialNumber() {
        return _persistence_get_serialNumber();
    }

    // Required, lazily loaded link; with DeletePolicy.CASCADE on the inverse side, deleting a
    // Group also deletes the activities that point to it.
    @OnDeleteInverse(DeletePolicy.CASCADE)
    @JoinColumn(name = "GROUP_ID", nullable = false)
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    private Group group;

    // Resolves through the value holder, so the first call on a loaded entity may fetch the group.
    public Group getGroup() {
        return _persistence_get_group();
    }

    public void setGroup(Group group) {
        Group __prev = this.getGroup();
        _persistence_set_group(group);
        EntityInternals.fireListeners(this, "group", __prev, this.getGroup());
    }

    // Free-form string column; nothing in this class parses or checks its contents.
    @Column(name = "PREDECESSORS")
    private String predecessors;

    public String getPredecessors() {
        return _persistence_get_predecessors();
    }

    public void setPredecessors(String predecessors) {
        String __prev = this.getPredecessors();
        _persistence_set_predecessors(predecessors);
        EntityInternals.fireListeners(this, "predecessors", __prev, this.getPredecessors());
    }

    // Holds up to 19 digits, 2 of them after the point; new instances start at 0.0 instead of
    // null, though the setter still accepts null.
    @Column(name = "PROGRESS", precision = 19, scale = 2)
    private BigDecimal progress = BigDecimal.valueOf(0.0);

    public BigDecimal getProgress() {
        return _persistence_get_progress();
    }

    public void setProgress(BigDecimal progress) {
        BigDecimal __prev = this.getProgress();
        _persistence_set_progress(progress);
        EntityInternals.fireListeners(this, "progress", __prev, this.getProgress());
    }

    public String getName() {
        return _persistence_get_name();
    }

    public void setName(String name) {
        String __prev = this.getName();
        _persistence_set_name(name);
        EntityInternals.fireListeners(this, "name", __prev, this.getName());
    }

    public UUID getId() {
        return _persistence_get_id();
    }

    public void setId(UUID id) {
        UUID __prev = this.getId();
        _persistence_set_id(id);
        EntityInternals.fireListeners(this, "id", __prev, this.getId());
    }

    // EclipseLink weaving support

    static final long serialVersionUID = -4293260475774749985L;

    // Key object kept for EclipseLink, separate from the id field; setting id does not update it,
    // and post-clone clears it.
    protected transient Object _persistence_primaryKey;
    protected transient org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_cacheKey;
    // Lazy holder for group; marked transient for JPA and XML so neither mapping treats it as a
    // column or property.
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_group_vh;
    // Receives change events from _persistence_propertyChange; Java-transient, so it is not
    // serialized and is null after deserialization.
    protected transient PropertyChangeListener _persistence_listener;
    // Set of attributes actually loaded; null means every attribute counts as fetched.
    @Transient
    @XmlTransient
    protected org.eclipse.persistence.queries.FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    // Like the other transient fields below, this is only stored and returned here and is not
    // serialized.
    protected transient Session _persistence_session;
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    // PersistenceEntity implementation:
    public Object _persistence_post_clone() {
        // Gives the copy its own value holder so a later group change on one instance does not
        // move the other's; listener, fetch group, session and primary key are then cleared so the
        // copy starts without the source's tracking state.
        if (_persistence_group_vh != null) {
            _persistence_group_vh = (WeavedAttributeValueHolderInterface) _persistence_group_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    public Object _persistence_shallow_clone() {
        try {
            // Works because the class implements Cloneable; the copy is shallow, so it shares
            // field references, including the Jmix entity entry.
            return super.clone();
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    public Object _persistence_getId() {
        return _persistence_primaryKey;
    }

    public void _persistence_setId(Object id) {
        _persistence_primaryKey = id;
    }

    public org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_getCacheKey() {
        return _persistence_cacheKey;
    }

    public void _persistence_setCacheKey(org.eclipse.persistence.internal.identitymaps.CacheKey cacheKey) {
        _persistence_cacheKey = cacheKey;
    }

    // Ignores the argument and returns an empty instance with only the field defaults, such as
    // progress 0.0.
    public Object _persistence_new(PersistenceObject managedObjectForRefresh) {
        return new Activity();
    }

    // Returns raw fields, bypassing fetch checks, listeners and the group value holder, so group
    // may be null before loading. Names are compared with ==, so a match needs the same String
    // instance as the literal; unknown names give null.
    public Object _persistence_get(String attributeName) {
        if (attributeName == "predecessors") {
            return predecessors;
        }
        if (attributeName == "serialNumber") {
            return serialNumber;
        }
        if (attributeName == "name") {
            return name;
        }
        if (attributeName == "progress") {
            return progress;
        }
        if (attributeName == "id") {
            return id;
        }
        if (attributeName == "group") {
            return group;
        }
        return null;
    }

    // Assigns fields directly, firing no events; an unknown name is ignored and a value of the
    // wrong type raises ClassCastException from the cast.
    public void _persistence_set(String attributeName, Object attributeValue) {
        if (attributeName == "predecessors") {
            predecessors = (String) attributeValue;
            return;
        }
        if (attributeName == "serialNumber") {
            serialNumber = (Integer) attributeValue;
            return;
        }
        if (attributeName == "name") {
            name = (String) attributeValue;
            return;
        }
        if (attributeName == "progress") {
            progress = (BigDecimal) attributeValue;
            return;
        }
        if (attributeName == "id") {
            id = (UUID) attributeValue;
            return;
        }
        if (attributeName == "group") {
            group = (Group) attributeValue;
            return;
        }
    }

    // Variable access methods:
    protected String _persistence_get_predecessors() {
        // Runs before the read so a partially loaded entity gets the attribute handled by
        // EntityManagerImpl instead of returning a stale null.
        _persistence_checkFetched("predecessors");
        return predecessors;
    }

    // Order matters: the listener is told before assignment, so the field still holds the old
    // value when the event is built.
    protected void _persistence_set_predecessors(String predecessors) {
        _persistence_checkFetchedForSet("predecessors");
        _persistence_propertyChange("predecessors", this.predecessors, predecessors);
        this.predecessors = predecessors;
    }

    protected Integer _persistence_get_serialNumber() {
        _persistence_checkFetched("serialNumber");
        return serialNumber;
    }

    protected void _persistence_set_serialNumber(Integer serialNumber) {
        _persistence_checkFetchedForSet("serialNumber");
        _persistence_propertyChange("serialNumber", this.serialNumber, serialNumber);
        this.serialNumber = serialNumber;
    }

    protected String _persistence_get_name() {
        _persistence_checkFetched("name");
        return name;
    }

    protected void _persistence_set_name(String name) {
        _persistence_checkFetchedForSet("name");
        _persistence_propertyChange("name", this.name, name);
        this.name = name;
    }

    protected BigDecimal _persistence_get_progress() {
        _persistence_checkFetched("progress");
        return progress;
    }

    protected void _persistence_set_progress(BigDecimal progress) {
        _persistence_checkFetchedForSet("progress");
        _persistence_propertyChange("progress", this.progress, progress);
        this.progress = progress;
    }

    protected UUID _persistence_get_id() {
        _persistence_checkFetched("id");
        return id;
    }

    // Only the id field changes here; the separately cached _persistence_primaryKey is left as it
    // was.
    protected void _persistence_set_id(UUID id) {
        _persistence_checkFetchedForSet("id");
        _persistence_propertyChange("id", this.id, id);
        this.id = id;
    }

    /**
     * Initialize the _persistence_group_vh variable.
     */
    protected void _persistence_initialize_group_vh() {
        // Created at most once, wrapping whatever the group field holds at that moment; the
        // newly-made flag makes _persistence_get_group_vh resynchronise it on its next call.
        if (_persistence_group_vh == null) {
            _persistence_group_vh = new org.eclipse.persistence.indirection.ValueHolder(group);
            _persistence_group_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Return the '_persistence_group_vh' variable.
     */
    protected WeavedAttributeValueHolderInterface _persistence_get_group_vh() {
        _persistence_initialize_group_vh();
        // For a coordinated or fresh holder, the group read through the getter is compared by
        // reference with the holder's value, and any difference is written back through the setter
        // so field and holder agree.
        if (_persistence_group_vh.isCoordinatedWithProperty() || _persistence_group_vh.isNewlyWeavedValueHolder()) {
            Group group = _persistence_get_group();
            if (group != _persistence_group_vh.getValue()) {
                _persistence_set_group(group);
            }
        }
        return _persistence_group_vh;
    }

    /**
     * Set the '_persistence_group_vh' variable.
     */
    protected void _persistence_set_group_vh(WeavedAttributeValueHolderInterface group_vh) {
        // An instantiated holder pushes its value into the field through the setter, firing a
        // change event if they differ; an uninstantiated one clears the field so later reads go
        // through the holder rather than a stale reference.
        _persistence_group_vh = group_vh;
        if (_persistence_group_vh.isInstantiated()) {
            Group new_group = _persistence_get_group();
            Object old_group = _persistence_group_vh.getValue();
            if (new_group != old_group) {
                _persistence_set_group((Group) old_group);
            }
        } else {
            group = null;
        }
    }

    /**
     * Return the 'group' attribute value.
     */
    protected Group _persistence_get_group() {
        // The holder is the source of truth: each read overwrites the field with the holder's
        // value, which can trigger loading of an uninstantiated group.
        _persistence_checkFetched("group");
        _persistence_initialize_group_vh();
        group = (Group) _persistence_group_vh.getValue();
        return group;
    }

    /**
     * Set the 'group' attribute value.
     */
    protected void _persistence_set_group(Group group) {
        // The field is first refreshed from the holder so the change event carries the real
        // previous group; then field and holder both take the new value.
        _persistence_checkFetchedForSet("group");
        _persistence_initialize_group_vh();
        this.group = (Group) _persistence_group_vh.getValue();
        _persistence_propertyChange("group", this.group, group);
        this.group = group;
        _persistence_group_vh.setValue(group);
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    // Events fire only with a listener attached and when old and new are different references. Two
    // equal but separate BigDecimal objects still fire, while the same instance or null to null
    // does not.
    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        if (_persistence_listener != null && (oldValue != newValue)) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    public Session _persistence_getSession() {
        return _persistence_session;
    }

    public void _persistence_setSession(Session session) {
        _persistence_session = session;
    }

    public org.eclipse.persistence.queries.FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(org.eclipse.persistence.queries.FetchGroup fetchGroup) {
        _persistence_fetchGroup = fetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        _persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    public void _persistence_resetFetchGroup() {
    }

    // Example: with a fetch group holding only id and name, asking for progress returns false,
    // while with no fetch group every attribute returns true.
    public boolean _persistence_isAttributeFetched(String attribute) {
        return (_persistence_fetchGroup == null) || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    // Reads use processUnfetchedAttribute and writes use processUnfetchedAttributeForSet in the
    // next method, so each path can treat a missing attribute differently.
    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
    }

    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
    }

    // Relationship info, href and links are plain transient slots with no logic beyond get and
    // set.
    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List relationships) {
        _persistence_relationshipInfo = relationships;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(Link _persistence_href) {
        this._persistence_href = _persistence_href;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks _persistence_links) {
        this._persistence_links = _persistence_links;
    }

    // JmixEntityEntryEnhanced implementation

    @Transient
    private EntityEntry _jmixEntityEntry;

    // The entry is created on first use and the same instance is returned afterwards.
    @Override
    public EntityEntry __getEntityEntry() {
        if (_jmixEntityEntry == null) {
            _jmixEntityEntry = new JmixEntityEntry(this);
        }
        return _jmixEntityEntry;
    }

    // Binds a fresh entry to this instance and copies the current entry's state into it, so a
    // shallow copy, which shares the source's entry reference, can get one of its own.
    @Override
    public void __copyEntityEntry() {
        JmixEntityEntry newEntry = new JmixEntityEntry(this);
        newEntry.copy(_jmixEntityEntry);
        _jmixEntityEntry = newEntry;
    }

    // Every accessor goes through the public getId and setId, so id changes made by Jmix also run
    // fetch checks and fire listeners; setEntityId and setGeneratedId throw ClassCastException for
    // a non-UUID id.
    public static class JmixEntityEntry extends BaseEntityEntry implements EntityEntryHasUuid {
        @Override
        public Object getEntityId() {
            return ((Activity) getSource()).getId();
        }

        @Override
        public void setEntityId(Object id) {
            ((Activity) getSource()).setId((UUID) id);
        }

        @Override
        public Object getGeneratedIdOrNull() {
            return ((Activity) getSource()).getId();
        }

        @Override
        public void setGeneratedId(Object id) {
            ((Activity) getSource()).setId((UUID) id);
        }

        @Override
        public UUID getUuid() {
            return ((Activity) getSource()).getId();
        }

        @Override
        public void setUuid(UUID uuid) {
            ((Activity) getSource()).setId(uuid);
        }

        /**
         * The source must be an Activity, because each accessor casts getSource() to it.
         */
        public JmixEntityEntry(io.jmix.core.Entity source) {
            super(source);
        }
    }

    // equals/hashCode/toString implementations

    @Override
    public boolean equals(Object obj) {
        // Equality, hash code and text all come from EntityInternals; no fields are compared here.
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

    // Serialization hooks delegate to EntityInternals before the default handling.
    private void writeObject(ObjectOutputStream stream) throws IOException {
        // EntityInternals receives the stream and the name of the id attribute before default
        // serialization writes the non-transient fields; readObject mirrors this order, and
        // transient fields such as the listener, session and cache key come back null.
        EntityInternals.beforeWriteObject(this, stream, "id");
        stream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        EntityInternals.beforeReadObject(this, stream, "id");
        stream.defaultReadObject();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter has no effect at run time, so the original throwable,
        // checked or not, leaves unchanged; the RuntimeException return type lets callers write
        // throw rethrow(e) and need no return statement after it.
        throw (T) thrown;
    }
}
