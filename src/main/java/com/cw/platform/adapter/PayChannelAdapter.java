/*
 * Adapts the session's pay channels to a list of centred text rows built in code. The channel list
 * comes from UserSession in the constructor and is kept, with null replaced by an empty list.
 * setSelectedPosition stores the chosen row and redraws the list. getView then gives that row the
 * selected background and white text.
 */
package com.cw.platform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cw.platform.logic.UserSession;
import com.cw.platform.model.PayChannel;
import com.cw.platform.util.DisplayUtils;
import com.cw.platform.util.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay channels of the session's pay config, one row each, in the config's order (row i is
 * channel i); the selected row is highlighted.
 */
public class PayChannelAdapter extends BaseAdapter {

    private final Context context;
    private final List<PayChannel> channels;
    /**
     * Defaults to 0, so the first channel is highlighted until another is chosen; an out-of-range
     * value highlights no row.
     */
    private int selectedPosition;

    public PayChannelAdapter(Context context) {
        this.context = context;
        List<PayChannel> list = UserSession.getPayConfig(context).getPayChannels();
        // A null list becomes empty, so getCount returns 0 rather than throwing.
        this.channels = list != null ? list : new ArrayList<PayChannel>();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public PayChannel getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a channel's id changes if the channel order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come only from this method and are always TextViews, so the cast holds; a
        // new row is built only when none is passed in.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setMinHeight(DisplayUtils.dip2px(context, 48));
            row.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        row.setText(channels.get(position).getName());
        // Both branches set the background and text colour, because a recycled row still carries
        // its previous styling.
        if (position == selectedPosition) {
            row.setBackgroundResource(ResourceIds.DrawableIds.listItemSelectedBg);
            row.setTextColor(Color.WHITE);
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
            row.setTextColor(0xFF333333);
        }
        return row;
    }
}
