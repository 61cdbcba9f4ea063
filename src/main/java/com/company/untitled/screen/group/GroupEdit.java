/*
 * Edits a Group and reorders its activities by swapping serial numbers between neighbours in the
 * activities table. Each move button needs a single selected row and finds the neighbour among the
 * table's items: next higher for down, next lower for up. It exchanges the two numbers, clears
 * every predecessor in the group and re-sorts the table ascending by serial number. Serial
 * numbers, not table positions, define the order, so gaps such as 1, 2, 5 are kept and only
 * swapped.
 */
package com.company.untitled.screen.group;

import com.company.untitled.entity.Activity;
import com.company.untitled.entity.Group;

import io.jmix.ui.Notifications;
import io.jmix.ui.component.Button;
import io.jmix.ui.component.Table;
import io.jmix.ui.screen.EditedEntityContainer;
import io.jmix.ui.screen.StandardEditor;
import io.jmix.ui.screen.Subscribe;
import io.jmix.ui.screen.UiController;
import io.jmix.ui.screen.UiDescriptor;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

@UiController("Group_.edit")
@UiDescriptor("group-edit.xml")
@EditedEntityContainer("groupDc")
public class GroupEdit extends StandardEditor<Group> {
    @Autowired
    private Table<Activity> activitiesTable;

    @Autowired
    private Notifications notifications;

    /**
     * Moving down swaps serial numbers with the activity numbered next higher, across any gap:
     * selected 3 and its neighbour 4 become 4 and 3, selected 2 and its neighbour 5 become 5 and 2.
     */
    @Subscribe("btnMoveDown")
    public void onBtnMoveDownClick(final Button.ClickEvent event) {
        // With no selection nothing moves, and only a notification is shown.
        if(activitiesTable.getSingleSelected()==null){
            notifications.create().withCaption("First Select an Activity").show();
        }
        else {
            int selectedItemSN = activitiesTable.getSingleSelected().getSerialNumber();
            Optional<Activity> maxActivity = activitiesTable
                    .getItems()
                    .getItems()
                    .stream()
                    .max(Comparator.comparingInt(Activity::getSerialNumber));
            // Comparing to the highest number is the last-item test. With items 1, 2, 5 and 5
            // selected, the method stops here.
            int maxSN = maxActivity.get().getSerialNumber();
            if(selectedItemSN==maxSN){
                notifications.create().withCaption("Already Last Item, Cannot move down").show();
            }else{

                Optional<Activity> selActivity = activitiesTable
                        .getItems()
                        .getItems()
                        .stream()
                        .filter(act -> act.getSerialNumber().equals(selectedItemSN))
                        .findFirst();

                Optional<Activity> nextActivity = activitiesTable
                        .getItems()
                        .getItems()
                        .stream()
                        .filter(act -> act.getSerialNumber() > selectedItemSN)
                        .min(Comparator.comparingInt(Activity::getSerialNumber));

                // selectedItemSN keeps the old number, so the selected activity takes the
                // neighbour's number first and the neighbour then takes the saved one without
                // loss.
                selActivity.get().setSerialNumber(nextActivity.get().getSerialNumber());
                nextActivity.get().setSerialNumber(selectedItemSN);

                // Predecessor texts hold serial numbers, so after a swap they would name other
                // activities; they are all dropped instead of rewritten.
                clearPredecessors();
                // Re-sorting makes the row order follow the swapped numbers.
                activitiesTable.sort("serialNumber", Table.SortDirection.ASCENDING);
            }
        }
    }

    @Subscribe("btnMoveUp")
    public void onBtnMoveUpClick(final Button.ClickEvent event) {
        if(activitiesTable.getSingleSelected()==null){
            notifications.create().withCaption("First Select an Activity").show();
        }
        else {
            int selectedItemSN = activitiesTable.getSingleSelected().getSerialNumber();
            // The first item is the one with the lowest serial number among the table's items;
            // moving up swaps with the activity numbered next lower.
            if(activitiesTable.getItems().getItems().stream().noneMatch(act -> act.getSerialNumber() < selectedItemSN)){
                notifications.create().withCaption("Already First Item, Cannot move up").show();
            }else{

                Optional<Activity> selActivity = activitiesTable
                        .getItems()
                        .getItems()
                        .stream()
                        .filter(act -> act.getSerialNumber().equals(selectedItemSN))
                        .findFirst();

                // This finds the next lower number across gaps. With items 1, 3 and 4 and 4
                // selected, it finds 3, and after the swap the selected activity is 3 and the
                // other is 4.
                Optional<Activity> prevActivity = activitiesTable
                        .getItems()
                        .getItems()
                        .stream()
                        .filter(act -> act.getSerialNumber() < selectedItemSN)
                        .max(Comparator.comparingInt(Activity::getSerialNumber));

                // Uses the same order as moving down: the saved old number lets the neighbour take
                // it after the selected activity is renumbered.
                selActivity.get().setSerialNumber(prevActivity.get().getSerialNumber());
                prevActivity.get().setSerialNumber(selectedItemSN);

                clearPredecessors();
                activitiesTable.sort("serialNumber", Table.SortDirection.ASCENDING);
            }
        }

    }


    /**
     * Works on the group's own activity list, not the table items. An empty list is skipped, and
     * activities without predecessors are left untouched.
     */
    private void clearPredecessors(){
        List<Activity> listAct = getEditedEntity().getActivities();
        if(!listAct.isEmpty()){
            listAct.forEach(activity -> {
                if(activity.getPredecessors() != null){
                    activity.setPredecessors(null);
                }
            });
        }

    }
}
