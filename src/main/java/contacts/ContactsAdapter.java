package contacts;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Contacts grouped under their first letter, with a check box on each contact. The letters and
 * the groups are the lists the screen fills; the selection is kept here in the order it was made.
 */
public final class ContactsAdapter extends BaseExpandableListAdapter {

    private final ExpandableListView listView;
    private final List<String> letters;
    private final Map<String, List<Contact>> contacts;
    /**
     * Membership is tested with the list's contains and remove, which use Contact's equals.
     */
    private final List<Contact> selected = new ArrayList<>();

    public ContactsAdapter(ExpandableListView listView, List<String> letters, Map<String, List<Contact>> contacts) {
        this.listView = listView;
        this.letters = letters;
        this.contacts = contacts;
    }

    /**
     * Returns the live list, not a copy; changes by the caller change the selection.
     */
    public List<Contact> getSelectedContacts() {
        return selected;
    }

    /**
     * Views are not refreshed here; visible check boxes keep their state until rebound.
     */
    public void clearSelection() {
        selected.clear();
    }

    /** Selects the contact at the packed child position, or unselects it when it is selected. */
    public void toggleSelection(long packedPosition) {
        int group = ExpandableListView.getPackedPositionGroup(packedPosition);
        int child = ExpandableListView.getPackedPositionChild(packedPosition);
        // Positions outside the current data are ignored, such as a group position, whose child
        // index is -1.
        if (group < 0 || group >= getGroupCount() || child < 0 || child >= getChildrenCount(group)) {
            return;
        }
        Contact contact = getChild(group, child);
        // remove reports whether the contact was there, so one call both tests and unselects.
        if (!selected.remove(contact)) {
            selected.add(contact);
        }
    }

    @Override
    public int getGroupCount() {
        return letters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A letter with no list counts as an empty group.
        List<Contact> list = contacts.get(letters.get(groupPosition));
        return list == null ? 0 : list.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return letters.get(groupPosition);
    }

    @Override
    public Contact getChild(int groupPosition, int childPosition) {
        // Only valid below getChildrenCount, which is 0 when the letter has no list.
        return contacts.get(letters.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are built from positions, so they change whenever the lists change.
        return ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids above are positions, not identities of the contacts.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false: the list view adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_condition_brand_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text1)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder(parent.getContext());
            convertView = holder.root;
            // The holder rides in the tag so a recycled row skips building its views again.
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        Contact contact = getChild(groupPosition, childPosition);
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        // Set on every bind, so a recycled row never keeps another contact's check.
        holder.check.setChecked(selected.contains(contact));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list's child click to reach the screen.
        return true;
    }

    /** One contact row: name and number, and a check box that shows the selection (the row takes the taps). */
    private static final class ChildHolder {
        final LinearLayout root;
        final TextView name;
        final TextView phone;
        final CheckBox check;

        ChildHolder(Context context) {
            // 12 dp in pixels, e.g. 36 px at a density of 3.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(context);
            phone = new TextView(context);
            texts.addView(name);
            texts.addView(phone);
            // Width 0 with weight 1: the texts take all space left of the check box.
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            check = new CheckBox(context);
            // Not clickable or focusable, so the tap goes to the row and its child click.
            check.setClickable(false);
            check.setFocusable(false);
            root.addView(check);
        }
    }
}
