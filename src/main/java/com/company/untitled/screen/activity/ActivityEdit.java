/*
 * Edits one Activity. When a new activity is saved, it gets a serial number one past the highest
 * in its group. While editing, the progress field is checked against the progress of the
 * predecessor activity named in Predecessors. The commit hook numbers only entities that are not
 * yet persisted. The progress check reads the group's activity list again on each change and shows
 * the predecessor's progress before comparing.
 */
package com.company.untitled.screen.activity;

import com.company.untitled.entity.Activity;
import com.company.untitled.entity.Group;

import io.jmix.core.EntityStates;
import io.jmix.ui.Notifications;
import io.jmix.ui.component.HasValue;
import io.jmix.ui.component.TextField;
import io.jmix.ui.model.InstanceContainer;
import io.jmix.ui.screen.EditedEntityContainer;
import io.jmix.ui.screen.StandardEditor;
import io.jmix.ui.screen.Subscribe;
import io.jmix.ui.screen.UiController;
import io.jmix.ui.screen.UiDescriptor;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

@UiController("Activity.edit")
@UiDescriptor("activity-edit.xml")
@EditedEntityContainer("activityDc")
public class ActivityEdit extends StandardEditor<Activity> {
    @Autowired
    private EntityStates entityStates;

    @Subscribe
    public void onBeforeCommitChanges(final BeforeCommitChangesEvent event) {
        // Existing activities keep their number, so a new one is numbered only once, right before
        // it is written.
        if(entityStates.isNew(getEditedEntity())){
            setSerialNumberToActivity();
        }
    }

    /**
     * Numbers as one past the highest number in the group's current activity list. For example,
     * group activities numbered 1, 2 and 5 give the new activity 6, and a null or empty list gives
     * 1. Gaps are not filled, and the edited entity's group must be set before this runs.
     */
    public void setSerialNumberToActivity() {
        Group group = getEditedEntity().getGroup();
        List<Activity> activities = group.getActivities();
        if (activities == null) getEditedEntity().setSerialNumber(1);
        else if (activities.isEmpty()) getEditedEntity().setSerialNumber(1);
        else {
            Optional<Activity> maxActivity = activities.stream().max(Comparator.comparingInt(Activity::getSerialNumber));
            getEditedEntity().setSerialNumber(maxActivity.get().getSerialNumber()+1);
        }

    }

    @Autowired
    private TextField<BigDecimal> progressField;

    @Autowired
    private InstanceContainer<Activity> activityDc;


    @Subscribe("progressField")
    public void onProgressFieldValueChange(final HasValue.ValueChangeEvent<BigDecimal> event) {
        // The check runs only when the activity has predecessor text and its group's activity list
        // is present.
        List<Activity> activities = getEditedEntity().getGroup().getActivities();
        if(getEditedEntity().getPredecessors()!=null && activities!=null){
            // Predecessors holds another activity's serial number from the same group as text, so
            // "3" refers to the activity numbered 3. Text that names no activity of the group, or
            // one without progress, sets no limit.
            int predecessorNumber;
            try {
                predecessorNumber = Integer.parseInt(getEditedEntity().getPredecessors());
            } catch (NumberFormatException e) {
                return;
            }
            Optional<Activity> predecessor = activities.stream().filter(activity -> activity.getSerialNumber().equals(predecessorNumber)).findFirst();
            if (predecessor.isEmpty() || predecessor.get().getProgress() == null) return;
            BigDecimal predecessorProgress = predecessor.get().getProgress();
            // Shows the predecessor's progress as a plain notification on every checked change,
            // before the limit test.
            notifications.create().withCaption(predecessorProgress.toString()).show();

            // Progress above the predecessor's is rejected, and the field goes back to its
            // previous value; a cleared field is above nothing.
            if(progressField.getValue()!=null && progressField.getValue().doubleValue() > predecessorProgress.doubleValue()){
                notifications.create()
                        .withType(Notifications.NotificationType.ERROR)
                        .withCaption("Progress can not be more than progress in predecessor activity")
                        .show();
                // Puts back the value held before this change. For example, typing 80 when the
                // predecessor is at 50 restores the earlier value.
                progressField.setValue(event.getPrevValue());

            }
        }

    }

    @Autowired
    private Notifications notifications;


}
