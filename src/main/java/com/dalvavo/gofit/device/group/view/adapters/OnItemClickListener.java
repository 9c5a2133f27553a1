/*
 * Callback for group clicks: one method takes a family id, the other a joined-group bean.
 */
package com.dalvavo.gofit.device.group.view.adapters;

import com.dalvavo.gofit.device.group.model.beans.GetGroupThatTheUserHasJoinedBean;

public interface OnItemClickListener {
    void onItemClick(String familyId);
    void onEnterClick(GetGroupThatTheUserHasJoinedBean.DataBean bean);
}
