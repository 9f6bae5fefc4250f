/*
 * Shows an AgreementDialog on a fresh activity before each test, with a callback that appends one
 * word per button to a shared log, and then clicks its views by id. Each test checks both whether
 * the dialog is still showing and the exact log. So the order, count and trailing spaces of the
 * callbacks are part of every assertion.
 */
package com.branozo.cake.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.branozo.cake.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {

    /**
     * Each callback appends its name and a space, so one exact string check proves which callbacks
     * ran, in what order and how many times; a repeated agree would read "agree agree ".
     */
    private final StringBuilder calls = new StringBuilder();
    /**
     * Kept because setters called on the builder after create still change the dialog that is
     * already shown, as the title and flag checks rely on.
     */
    private AgreementDialog.Builder builder;
    private AgreementDialog dialog;

    @Before
    public void showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        builder = new AgreementDialog.Builder(activity).setAgreementClickCall(new AgreementDialog.AgreementClickCall() {
            @Override
            public void onAgreeButtonClick() {
                calls.append("agree ");
            }

            @Override
            public void onDisagreeButtonClick() {
                calls.append("disagree ");
            }

            @Override
            public void onUserButtonClick() {
                calls.append("user ");
            }

            @Override
            public void onChildrenButtonClick() {
                calls.append("children ");
            }

            @Override
            public void onPrivacyButtonClick() {
                calls.append("privacy ");
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * findViewById infers TextView from the return type, so every id used here must name a text
     * view or the cast fails.
     */
    private TextView view(int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void showsItsTextsAndAgreeClosesItWithOneCallback() {
        assertEquals("隐私协议指引", view(R.id.dialog_title).getText().toString());
        assertTrue(view(R.id.dialog_message).getText().toString().startsWith("欢迎来到梦幻蛋糕店"));
        assertEquals("同意", view(R.id.dialog_agree_button).getText().toString());
        assertEquals("不同意", view(R.id.dialog_disagree_button).getText().toString());
        assertEquals("《用户协议》《隐私政策》《儿童隐私保护指引》", view(R.id.dialog_all_protocol).getText().toString());
        // The title is changed through the builder after show, and the shown title follows without
        // building a new dialog.
        builder.setTitle("新标题");
        assertEquals("新标题", view(R.id.dialog_title).getText().toString());

        view(R.id.dialog_agree_button).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("agree ", calls.toString());
    }

    @Test
    public void disagreeClosesItWithOneCallback() {
        view(R.id.dialog_disagree_button).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("disagree ", calls.toString());
    }

    @Test
    public void buttonsAndLinksCallBackWithoutClosingIt() {
        view(R.id.dialog_user_button).performClick();
        view(R.id.dialog_privacy_button).performClick();
        view(R.id.dialog_children_button).performClick();
        TextView links = view(R.id.dialog_all_protocol);
        Spanned text = (Spanned) links.getText();
        // The link line holds one ClickableSpan per document; calling onClick on each runs the
        // links without touch input, and the expected log shows they fire in text order: user,
        // privacy, children.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(links);
        }

        // Neither the three buttons nor the links dismiss the dialog, and each click gives exactly
        // one callback.
        assertTrue(dialog.isShowing());
        assertEquals("user privacy children user privacy children ", calls.toString());
    }

    @Test
    public void theFlagHidesTheLinkLine() {
        // The flag switches the link line between GONE and VISIBLE on the dialog already on
        // screen, in both directions.
        builder.setAgreementFlag(false);
        assertEquals(View.GONE, view(R.id.dialog_all_protocol).getVisibility());
        builder.setAgreementFlag(true);
        assertEquals(View.VISIBLE, view(R.id.dialog_all_protocol).getVisibility());
    }
}
