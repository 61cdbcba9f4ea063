// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.ui.screen;

import io.jmix.core.DataManager;
import io.jmix.core.Entity;
import io.jmix.core.EntityStates;
import io.jmix.core.entity.EntityValues;
import io.jmix.ui.Notifications;
import io.jmix.ui.component.Button;
import io.jmix.ui.component.Table;
import io.jmix.ui.component.TextField;
import io.jmix.ui.model.CollectionContainer;
import io.jmix.ui.model.InstanceContainer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The plain screen host (nothing is drawn): opens an editor from its descriptor, injects it,
 * routes its events, and saves through the data side.
 */
public class Screens {

    private final DataManager dataManager;
    private final Notifications notifications = new Notifications();
    private final EntityStates entityStates = new EntityStates();

    public Screens(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public Notifications getNotifications() {
        return notifications;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E, S extends StandardEditor<E>> S open(Class<S> screenClass, E entity) {
        try {
            S screen = screenClass.getDeclaredConstructor().newInstance();
            screen.dataManager = dataManager;
            String descriptor = screenClass.getAnnotation(UiDescriptor.class).value();
            NodeList elements;
            try (InputStream xml = screenClass.getResourceAsStream(descriptor)) {
                elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml)
                        .getElementsByTagName("*");
            }
            // Document order: the data containers come before the components bound to them
            for (int i = 0; i < elements.getLength(); i++) {
                Element element = (Element) elements.item(i);
                String id = element.getAttribute("id");
                Object container = screen.components.get(element.getAttribute("dataContainer"));
                switch (element.getTagName()) {
                    case "instance" -> screen.components.put(id, new InstanceContainer<>(entity));
                    case "collection" -> screen.components.put(id, new CollectionContainer<>(
                            (Collection) EntityValues.getValue(entity, element.getAttribute("property"))));
                    case "textField" -> screen.components.put(id, new TextField<>(
                            (Entity) ((InstanceContainer) container).getItem(), element.getAttribute("property")));
                    case "table" -> screen.components.put(id, new Table<>((CollectionContainer) container));
                    case "button" -> screen.components.put(id, new Button());
                    // Tags other than these five build nothing in this stub, so layout elements
                    // are skipped, unlike Jmix, which creates a component for each element of the
                    // descriptor, such as a vbox or a form.
                    default -> { }
                }
            }
            screen.editedContainer = screen.getComponent(screenClass.getAnnotation(EditedEntityContainer.class).value());
            for (Field field : screenClass.getDeclaredFields()) {
                if (field.isAnnotationPresent(Autowired.class)) {
                    field.setAccessible(true);
                    field.set(screen, field.getType() == Notifications.class ? notifications
                            : field.getType() == EntityStates.class ? entityStates
                            : screen.components.get(field.getName()));
                }
            }
            for (Method method : screenClass.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null) {
                    Consumer handler = event -> invoke(method, screen, event);
                    Object source = subscribe.value().isEmpty() ? screen : screen.components.get(subscribe.value());
                    if (source instanceof Button button) {
                        button.addClickListener(handler);
                    } else if (source instanceof TextField field) {
                        field.addValueChangeListener(handler);
                    } else if (source == screen) {
                        // Every method subscribed to the screen itself is run before each commit,
                        // whatever event type its parameter names, unlike Jmix, which calls such a
                        // method only for the screen event its parameter type declares.
                        screen.beforeCommitListeners.add(handler);
                    }
                }
            }
            return screen;
        } catch (ReflectiveOperationException | IOException | SAXException | ParserConfigurationException e) {
            throw new IllegalStateException("Cannot open " + screenClass.getName(), e);
        }
    }

    private static void invoke(Method method, Object screen, Object event) {
        try {
            method.invoke(screen, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
        }
    }
}
