package com.mivalio;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.adapter.OrderHistoryAdapterRecurring;
import com.mivalio.models.alltaskdata.Data;
import com.mivalio.models.userdata.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void recurringRowsShowIdStatusAndPriceByTheirRules() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StorefrontCommonData.setUserData(new Gson().fromJson(
                "{data:{formSettings:[{showProductPrice:0,currencySymbol:'€'}]}}", UserData.class));
        ArrayList<ArrayList<Data>> groups = new Gson().fromJson("["
                + "[{jobId:11,jobStatus:13,showStatus:1,businessType:1,totalAmount:'12.5'}],"
                + "[{jobId:12,jobStatus:2,showStatus:1,businessType:2,pd_or_appointment:2,totalAmount:'0'}],"
                + "[{jobId:13,jobStatus:9,showStatus:0,totalAmount:'3'}],"
                + "[{jobId:14,jobStatus:-1,showStatus:1,totalAmount:'4'}]]", new TypeToken<ArrayList<ArrayList<Data>>>() {
        }.getType());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new OrderHistoryAdapterRecurring(activity, groups));
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        View delivered = row(list, 0);
        assertEquals("11", text(delivered, R.id.tvOrderId).getText().toString());
        assertEquals("Delivered", text(delivered, R.id.tvOrderStatus).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.status_delivered), text(delivered, R.id.tvOrderStatus).getCurrentTextColor());
        assertEquals("€12.5", text(delivered, R.id.tvOrderPrice).getText().toString());

        View appointment = row(list, 1);
        assertEquals(View.GONE, text(appointment, R.id.tvOrderStatus).getVisibility());
        assertEquals(View.GONE, text(appointment, R.id.tvOrderPrice).getVisibility());
        assertEquals(View.GONE, text(row(list, 2), R.id.tvOrderStatus).getVisibility());
        assertEquals(View.VISIBLE, text(row(list, 2), R.id.tvOrderPrice).getVisibility());
        assertEquals(View.GONE, text(row(list, 3), R.id.tvOrderStatus).getVisibility());
    }
}
