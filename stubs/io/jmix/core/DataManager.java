// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.core;

import io.jmix.core.entity.annotation.OnDeleteInverse;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.metamodel.EntityType;

import org.eclipse.persistence.config.PersistenceUnitProperties;
import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.descriptors.DescriptorEventAdapter;
import org.eclipse.persistence.jpa.JpaHelper;

/**
 * The data side of the host: saves, loads and removes entities through the persistence unit of
 * META-INF/persistence.xml, each DataManager on a fresh in-memory database.
 */
public class DataManager {

    private final EntityManagerFactory factory;

    public DataManager() {
        String name = "untitled-" + UUID.randomUUID();
        factory = Persistence.createEntityManagerFactory("untitled", Map.of(
                PersistenceUnitProperties.JDBC_URL, "jdbc:hsqldb:mem:" + name,
                PersistenceUnitProperties.SESSION_NAME, name));
        DescriptorEventAdapter states = new DescriptorEventAdapter() {
            @Override
            public void postBuild(DescriptorEvent event) {
                // Built from a row, a lazy load included
                ((Entity) event.getSource()).__getEntityEntry().setNew(false);
            }

            @Override
            public void postClone(DescriptorEvent event) {
                // The clone shares the original's entry until it gets its own
                ((Entity) event.getSource()).__copyEntityEntry();
            }
        };
        JpaHelper.getServerSession(factory).getDescriptors().values()
                .forEach(descriptor -> descriptor.getEventManager().addListener(states));
    }

    /**
     * Saves the entities in one transaction, giving a new id to those without one; afterwards
     * they are not new.
     */
    public void save(Object... entities) {
        inTransaction(em -> {
            for (Object entity : entities) {
                EntityEntry entry = ((Entity) entity).__getEntityEntry();
                if (entry.getGeneratedIdOrNull() == null) {
                    entry.setGeneratedId(UUID.randomUUID());
                }
                em.merge(entity);
            }
        });
        for (Object entity : entities) {
            ((Entity) entity).__getEntityEntry().setNew(false);
        }
    }

    public <T> T load(Class<T> entityClass, Object id) {
        EntityManager em = factory.createEntityManager();
        try {
            return em.find(entityClass, id);
        } finally {
            em.close();
        }
    }

    /**
     * Removes the entity, and first whatever refers to it through @OnDeleteInverse(CASCADE).
     */
    public void remove(Object entity) {
        inTransaction(em -> remove(em, em.find(entity.getClass(), ((Entity) entity).__getEntityEntry().getEntityId())));
    }

    private void inTransaction(Consumer<EntityManager> work) {
        EntityManager em = factory.createEntityManager();
        try {
            em.getTransaction().begin();
            work.accept(em);
            em.getTransaction().commit();
        } finally {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
    }

    private void remove(EntityManager em, Object entity) {
        for (EntityType<?> type : em.getMetamodel().getEntities()) {
            for (Field field : type.getJavaType().getDeclaredFields()) {
                OnDeleteInverse onDelete = field.getAnnotation(OnDeleteInverse.class);
                if (onDelete != null && onDelete.value() == DeletePolicy.CASCADE
                        && field.getType().isInstance(entity)) {
                    em.createQuery("select e from " + type.getName() + " e where e." + field.getName() + " = :target")
                            .setParameter("target", entity)
                            .getResultList()
                            .forEach(referring -> remove(em, referring));
                }
            }
        }
        em.remove(entity);
    }
}
