/*
 * Feeds notification beans to a RecyclerView in two modes chosen by the layout resource. With
 * main_listitem it shows only today's and yesterday's items plus one extra label row, and each tap
 * opens NotificationActivity with the full list. With any other layout it shows the whole list. It
 * is also the StickyHeaderAdapter, mapping each position's groupID to a header title and
 * background. In the item_notification layout a row renders formatted HTML in a WebView or plain
 * text, plus a photo that opens a dialog.
 */
package com.raltazo.kids.notifications;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.bumptech.glide.Glide;
import com.raltazo.kids.R;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.utils.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder>
        implements StickyHeaderAdapter<NotificationAdapter.HeaderHolder> {

    /**
     * Intent extra keys shared with NotificationActivity, prefixed through
     * ConstantStrings.concatApplicationID.
     */
    static final String EXTRA_LIST_INDEX = ConstantStrings.concatApplicationID("EXTRA_LIST_INDEX");
    static final String EXTRA_LIST_ELEMENTS = ConstantStrings.concatApplicationID("EXTRA_LIST_ELEMENTS");

    private Context mContext;
    /**
     * True only for the main_listitem layout; it decides filtering, the tap-to-open listener and
     * the extra label row.
     */
    private boolean doFilter = false;
    /**
     * elementsCount can exceed the filtered list by one; that last position becomes a label row
     * whose text is customElementStringRes.
     */
    private int layoutResourceID, elementsCount, customElementStringRes = R.string.actionViewMoreNotifications;
    private ArrayList<MainNotificationBean> notificationsList, filteredNotificationsList;
    private FragmentManager fragmentManager;

    public NotificationAdapter(Context context, int mLayoutResourceID,
                               ArrayList<MainNotificationBean> notificationsList,
                               FragmentManager fragmentManager) {
        this.mContext = context;
        this.fragmentManager = fragmentManager;
        this.layoutResourceID = mLayoutResourceID;
        this.notificationsList = notificationsList;
        // The filtered mode is chosen only by which layout is passed in.
        doFilter = layoutResourceID == R.layout.main_listitem;
        if (doFilter) {
            filteredNotificationsList = new ArrayList<>();
            for (MainNotificationBean bean : notificationsList) {
                //Only today (2) and yesterday (3)
                if (bean.groupID == ConstantStrings.TODAY || bean.groupID == ConstantStrings.YESTERDAY)
                    filteredNotificationsList.add(bean);
            }
            int currentCount = filteredNotificationsList.size();
            // One extra row is added only when some beans were filtered out; e.g. 10 beans with 3
            // from today or yesterday give 4 rows, while 3 of 3 give 3 rows.
            elementsCount = notificationsList.size() - currentCount > 0 ? currentCount + 1 : currentCount;
            // When no bean is from today or yesterday but older ones exist (e.g. 5 beans, 0 kept,
            // count 1), the lone row gets the actionViewNotifications label; an empty input gives
            // 0 rows and keeps the default label.
            customElementStringRes = elementsCount > 0 && currentCount == 0 ? R.string.actionViewNotifications : customElementStringRes;
        } else {
            // Unfiltered mode points both fields at the same list object.
            filteredNotificationsList = notificationsList;
            elementsCount = notificationsList.size();
        }
    }

    @Override
    public int getItemCount() {
        return elementsCount;
    }

    /**
     * Uses the bean at this position in notificationsList and falls back to UNKNOWN when the
     * position is past its end or the bean's groupID is still 0.
     */
    @Override
    public @ConstantStrings.DateGroupTypes
    long getHeaderId(int position) {
        //Safety check to avoid crashes when the position is greater than the List size.
        return position < notificationsList.size() && notificationsList.get(position).groupID != 0 ? notificationsList.get(position).groupID : ConstantStrings.UNKNOWN;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position captured at bind time for the tap listener, which sends it as the index to
        // scroll to.
        final int pos = holder.getAdapterPosition();
        // Positions past the filtered list get a fresh bean whose body is the label string and
        // whose date, time and image are empty.
        holder.notification = position < filteredNotificationsList.size() ? filteredNotificationsList.get(position)
                : new MainNotificationBean(mContext.getString(customElementStringRes));
        // A non-null tvTime means the layout has its own time view; otherwise date and time share
        // tvDate as "date | time".
        if (holder.tvTime != null) {
            holder.tvDate.setText(holder.notification.nDate);
            // GetLocalTime converts the UTC time text to the device's zone and returns "" for
            // empty input, so the label row shows no time.
            holder.tvTime.setText(NotificationsUtils.GetLocalTime(holder.notification.nTime));
        } else
            holder.tvDate.setText(String.format(Locale.ENGLISH, "%s | %s", holder.notification.nDate, NotificationsUtils.GetLocalTime(holder.notification.nTime)));

        // doFilter never changes within one adapter, so either every row gets this listener or
        // none does.
        if (doFilter)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NotificationActivity.class);
                    intent.putExtra(EXTRA_LIST_INDEX, pos);
                    // Sends the whole list, not only the filtered rows, with pos as the index to
                    // scroll to.
                    intent.putExtra(EXTRA_LIST_ELEMENTS, notificationsList);
                    mContext.startActivity(intent);
                }
            });

        // Only item_notification is expected to contain the WebView and the photo view; in other
        // layouts they are null.
        if (layoutResourceID == R.layout.item_notification) {
            if (!StringUtils.isNullorEmpty(holder.notification.nBodyFormatted)) {
                // Loads the HTML as a UTF-8 string with empty base and history URLs; the
                // plain-text view is hidden so only one body shows.
                holder.webNotificationBody.loadDataWithBaseURL("", holder.notification.nBodyFormatted, "text/html", "UTF-8", "");
                holder.webNotificationBody.setVisibility(View.VISIBLE);
                holder.tvNotification.setVisibility(View.GONE);
            } else {
                holder.webNotificationBody.setVisibility(View.GONE);
                holder.tvNotification.setVisibility(View.VISIBLE);
                holder.tvNotification.setText(holder.notification.nBody);
            }

            // Both branches set visibility and the click listener, so a recycled holder keeps no
            // earlier row's photo or tap action.
            if (!StringUtils.isNullorEmpty(holder.notification.nPhoto)) {
                holder.imgNotificationPhoto.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(holder.notification.nPhoto).placeholder(R.drawable.loading).error(R.drawable.nopic).into(holder.imgNotificationPhoto);
                holder.imgNotificationPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads holder.notification when tapped, so it opens the photo of
                        // whichever bean the holder shows at that moment.
                        openImage(holder.notification.nPhoto);
                    }
                });
            } else {
                holder.imgNotificationPhoto.setVisibility(View.GONE);
                holder.imgNotificationPhoto.setOnClickListener(null);
            }
        } else
            holder.tvNotification.setText(holder.notification.nBody);

        // A null or empty nImage clears the icon to transparent, so a recycled row does not keep
        // the previous row's icon.
        if (!StringUtils.isNullorEmpty(holder.notification.nImage))
            Glide.with(mContext).load(holder.notification.nImage).placeholder(R.drawable.loading).error(R.drawable.nopic)
                    .into(holder.vImage);
        else
            holder.vImage.setImageResource(android.R.color.transparent);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgNotification)
        ImageView vImage;
        @BindView(R.id.tvNotificationBody)
        TextView tvNotification;
        @BindView(R.id.tvNotificationDate)
        TextView tvDate;
        @BindView(R.id.tvNotificationTime)
        @Nullable
        TextView tvTime;
        @BindView(R.id.imgNotificationPhoto)
        @Nullable
        ImageView imgNotificationPhoto;
        @BindView(R.id.webNotificationBody)
        @Nullable
        WebView webNotificationBody;
        /**
         * The bean this row currently shows, including the synthetic label bean.
         */
        MainNotificationBean notification;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the layout chosen at construction; viewType is ignored.
        View v = LayoutInflater.from(mContext).inflate(layoutResourceID, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Header row holder; header is the title view inside layout_notifications_header.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        public AutofitTextView header;

        HeaderHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.tvHeaderTitle);
        }
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflates with the parent's context, while rows use mContext.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notifications_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // The background starts as the old-data drawable, and only the TODAY case switches it to
        // the new-data one.
        int group = (int) getHeaderId(position), stringRes, headerBackground = R.drawable.background_old_data_header;
        switch (group) {
            case ConstantStrings.TODAY:
                stringRes = R.string.date_group_today;
                headerBackground = R.drawable.background_new_data_header;
                break;
            case ConstantStrings.YESTERDAY:
                stringRes = R.string.date_group_yesterday;
                break;
            case ConstantStrings.PAST_WEEK:
                stringRes = R.string.date_group_past_week;
                break;
            case ConstantStrings.THIS_MONTH:
                stringRes = R.string.date_group_this_month;
                break;
            case ConstantStrings.EARLIER:
                stringRes = R.string.date_group_earlier;
                break;
            case ConstantStrings.UPCOMING:
                stringRes = R.string.date_group_new;
                break;
            // Covers UNKNOWN and any group value not listed above.
            default:
                stringRes = R.string.date_group_not_specified;
        }
        viewholder.header.setText(stringRes);
        viewholder.header.setBackground(ContextCompat.getDrawable(mContext, headerBackground));
    }

    private void openImage(String imageURL) {
        // A photo dialog already shown under the same tag is removed before the new one is shown,
        // so a second tap replaces it instead of stacking another.
        Fragment frag = fragmentManager.findFragmentByTag(NotificationPhotoFragment.TAG_NOTIFICATION_PHOTO);
        if (frag != null)
            fragmentManager.beginTransaction().remove(frag).commit();
        NotificationPhotoFragment dlgNotificationPhoto = NotificationPhotoFragment.newInstance(imageURL);
        dlgNotificationPhoto.show(fragmentManager, NotificationPhotoFragment.TAG_NOTIFICATION_PHOTO);
    }

}
