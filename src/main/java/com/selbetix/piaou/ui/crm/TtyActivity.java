/*
 * Hosts two child activities on one screen and switches between them with a pair of bottom
 * buttons. initView starts both children through the local activity manager and places each child
 * window's decor view in its own frame container, so both stay alive side by side and a tap only
 * changes which container is visible. Each button handler sets the icons and text colors of both
 * buttons and the visibility of both containers, so one tab is marked and shown at a time, then
 * records a stats event.
 */
package com.selbetix.piaou.ui.crm;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.browser.PjtBrowserActivity;

public class TtyActivity extends ActivityGroup {

    FrameLayout containerPjt;
    FrameLayout containerCrm;

    ImageView buttonCrmIcon, buttonPjtIcon;
    TextView buttonCrmText, buttonPjtText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there reads from it.
        setContentView(R.layout.activity_tty);
        initView();
    }

    public void initView() {
        containerPjt = findViewById(R.id.content_pjt);
        containerCrm = findViewById(R.id.content_crm);
        buttonCrmIcon = findViewById(R.id.button_crm_icon);
        buttonCrmText = findViewById(R.id.button_crm_text);

        buttonPjtIcon = findViewById(R.id.button_pjt_icon);
        buttonPjtText = findViewById(R.id.button_pjt_text);

        Intent pjtIntent = new Intent(TtyActivity.this, PjtBrowserActivity.class);
        // The URL and title from the intent that opened this screen are passed unchanged to the
        // embedded browser child; if they are absent, the child gets null extras.
        pjtIntent.putExtra("EXTRA_URL", getIntent().getStringExtra("EXTRA_URL"));
        pjtIntent.putExtra("EXTRA_TITLE", getIntent().getStringExtra("EXTRA_TITLE"));
        pjtIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The ids "pjt" and "crm" key the two children inside the local activity manager, and the
        // returned window's decor view is what gets embedded in the container below.
        Window pjtWindow = getLocalActivityManager().startActivity("pjt", pjtIntent);
        containerPjt.addView(pjtWindow.getDecorView());


        Intent crmIntent = new Intent(TtyActivity.this, CrmCustomerListActivity.class);
        crmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window crmWindow = getLocalActivityManager().startActivity("crm", crmIntent);
        containerCrm.addView(crmWindow.getDecorView());

        findViewById(R.id.button_crm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are set on every tap, not just the tapped one, so the previously
                // selected tab loses its highlighted icon and color.
                buttonCrmIcon.setImageResource(R.drawable.icon_tty_bottom_button_crm_on);
                buttonPjtIcon.setImageResource(R.drawable.icon_tty_bottom_button_pjt);

                buttonCrmText.setTextColor(getResources().getColor(R.color.crmColorPrimary));
                buttonPjtText.setTextColor(getResources().getColor(R.color.text_black4));

                // GONE rather than INVISIBLE takes the hidden container out of layout, while its
                // child activity is not restarted and keeps its state for the next switch.
                containerCrm.setVisibility(View.VISIBLE);
                containerPjt.setVisibility(View.GONE);
                CommonStats.stats(TtyActivity.this, CommonStats.天添益金服_crm);
            }
        });

        findViewById(R.id.button_pjt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonPjtIcon.setImageResource(R.drawable.icon_tty_bottom_button_pjt_on);
                buttonCrmIcon.setImageResource(R.drawable.icon_tty_bottom_button_crm);

                buttonPjtText.setTextColor(getResources().getColor(R.color.crmColorPrimary));
                buttonCrmText.setTextColor(getResources().getColor(R.color.text_black4));

                containerPjt.setVisibility(View.VISIBLE);
                containerCrm.setVisibility(View.GONE);
                CommonStats.stats(TtyActivity.this, CommonStats.天添益金服_pjt);
            }
        });
    }
}
