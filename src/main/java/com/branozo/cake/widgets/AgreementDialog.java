/*
 * Builds a non-cancelable consent dialog for the game's user agreement, privacy policy and
 * children's privacy guide. The Builder constructor does all the work up front. It resolves the
 * theme, layout and view IDs by name through LoadResourceUtil, inflates the layout, wires the
 * buttons and three clickable link spans to an AgreementClickCall, and attaches the layout to the
 * dialog. The setters then write straight to the views already found and return the builder for
 * chaining. create sets the content view and turns off back-key and outside-touch cancel. Agree
 * and disagree close the dialog before calling back, while the document buttons and links leave it
 * open.
 */
package com.branozo.cake.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branozo.onesdk.utils.LoadResourceUtil;

/**
 * The constructors are private, so instances come from Builder, which passes in the resolved
 * dialog theme.
 */
public class AgreementDialog extends Dialog {

    private AgreementDialog(Context context){
        super(context);
    }

    private AgreementDialog(Context context, int themeId){
        super(context, themeId);
    }

    /**
     * Each Builder owns one inflated layout and one dialog, and every call to create returns that
     * same dialog.
     */
    public static class Builder{

        private String title = "隐私协议指引";

        private String content = "欢迎来到梦幻蛋糕店！为了更好的保障您的权益，请您在使用本游戏前仔细阅读并同意示例游戏公司相关政策。点击＂同意＂，表示您接受我们的使用条款。";

        private String leftBtnText = "同意";

        private String rightBtnText = "不同意";

        private View mLayout;
        private AgreementDialog mDialog;

        TextView agreeButton;
        TextView disagreeButton;
        TextView userButton;
        TextView privacyButton;
        TextView childrenButton;
        TextView allProtocolButton;
        TextView dialogTitle;
        TextView dialogMessage;

        /**
         * Read at click time rather than when the listeners are attached, so it may be set after
         * the constructor. While it is null, agree and disagree only close the dialog and the
         * document buttons and links do nothing.
         */
        private AgreementClickCall agreementClickCall;

        /**
         * Mirrors the last setAgreementFlag value; that setter applies the visibility directly.
         */
        private boolean agreementFlag = true;

        public Builder(Context context){
            // Resources are looked up by type and name at runtime, so the style CommonDialogStyle
            // and the layout dialog_agreement must exist under exactly these names.
            int dialogThemeId = LoadResourceUtil.getInstance().getResourceID("style","CommonDialogStyle",context);
            int layoutId = LoadResourceUtil.getInstance().getResourceID("layout","dialog_agreement",context);
            mDialog = new AgreementDialog(context, dialogThemeId);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and attachToRoot false; the layout params come from the
            // addContentView call at the end of the constructor.
            mLayout = inflater.inflate(layoutId,null,false);

            // Each view is found by its ID name in the inflated layout. findViewById returns null
            // when the layout has no such view, and the setOnClickListener and setText calls below
            // would then throw.
            int dialogAgreeButtonID = LoadResourceUtil.getInstance().getId(context,"dialog_agree_button");
            int dialogDisagreeButtonID = LoadResourceUtil.getInstance().getId(context,"dialog_disagree_button");
            int dialogUserButtonID = LoadResourceUtil.getInstance().getId(context,"dialog_user_button");
            int dialogPrivacyButtonID = LoadResourceUtil.getInstance().getId(context,"dialog_privacy_button");
            int dialogChildrenButtonID = LoadResourceUtil.getInstance().getId(context,"dialog_children_button");
            int dialogAllProtocolID = LoadResourceUtil.getInstance().getId(context,"dialog_all_protocol");
            int dialogTitleID = LoadResourceUtil.getInstance().getId(context,"dialog_title");
            int dialogMessageID = LoadResourceUtil.getInstance().getId(context,"dialog_message");

            agreeButton = mLayout.findViewById(dialogAgreeButtonID);
            disagreeButton = mLayout.findViewById(dialogDisagreeButtonID);
            userButton = mLayout.findViewById(dialogUserButtonID);
            privacyButton = mLayout.findViewById(dialogPrivacyButtonID);
            childrenButton = mLayout.findViewById(dialogChildrenButtonID);
            allProtocolButton = mLayout.findViewById(dialogAllProtocolID);
            dialogTitle = mLayout.findViewById(dialogTitleID);
            dialogMessage = mLayout.findViewById(dialogMessageID);


            // Agree and disagree cancel the dialog before notifying; Dialog.cancel also triggers
            // any OnCancelListener set on the dialog.
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.cancel();
                    if( agreementClickCall != null){
                        agreementClickCall.onAgreeButtonClick();
                    }
                }
            });

            disagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.cancel();
                    if( agreementClickCall != null){
                        agreementClickCall.onDisagreeButtonClick();
                    }
                }
            });

            // The three document buttons only forward to the callback and leave the dialog
            // showing.
            userButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( agreementClickCall != null){
                        agreementClickCall.onUserButtonClick();
                    }
                }
            });

            privacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( agreementClickCall != null){
                        agreementClickCall.onPrivacyButtonClick();
                    }

                }
            });

            childrenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( agreementClickCall != null){
                        agreementClickCall.onChildrenButtonClick();
                    }
                }
            });

            // 设置用户协议保护指引
            SpannableString userStr = new SpannableString("《用户协议》");
            // The span covers the whole string, from 0 to its length, so the entire bracketed
            // title is the tap target.
            CustomizedClickableSpan clickSpan = new CustomizedClickableSpan("《用户协议》");
            userStr.setSpan(clickSpan, 0, userStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Routes to onUserButtonClick, the same method userButton calls, so the inline link
            // and the button behave alike.
            clickSpan.setClickCallback(new CustomizedClickableSpan.ClickCallback() {
                @Override
                public void onCall() {
                    if( agreementClickCall != null){
                        agreementClickCall.onUserButtonClick();
                    }
                }
            });

            // 设置隐私政策保护指引
            SpannableString privacyStr = new SpannableString("《隐私政策》");
            CustomizedClickableSpan privacySpan = new CustomizedClickableSpan("《隐私政策》");
            privacyStr.setSpan(privacySpan, 0, privacyStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Routes to onPrivacyButtonClick, matching privacyButton.
            privacySpan.setClickCallback(new CustomizedClickableSpan.ClickCallback() {
                @Override
                public void onCall() {
                    if( agreementClickCall != null){
                        agreementClickCall.onPrivacyButtonClick();
                    }

                }
            });

            // 设置儿童隐私保护指引
            SpannableString childrenStr = new SpannableString("《儿童隐私保护指引》");
            CustomizedClickableSpan childrenSpan = new CustomizedClickableSpan("《儿童隐私保护指引》");
            childrenStr.setSpan(childrenSpan, 0, childrenStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Routes to onChildrenButtonClick, matching childrenButton.
            childrenSpan.setClickCallback(new CustomizedClickableSpan.ClickCallback() {
                @Override
                public void onCall() {
                    if( agreementClickCall != null){
                        agreementClickCall.onChildrenButtonClick();
                    }
                }
            });

            // setText followed by two appends gives one run of three links: user agreement, then
            // privacy policy, then children's guide. Each appended SpannableString keeps its
            // clickable span.
            allProtocolButton.setText(userStr);
            allProtocolButton.append(privacyStr);
            allProtocolButton.append(childrenStr);
            // A ClickableSpan in a TextView receives taps only through a movement method such as
            // LinkMovementMethod; without it the links show but do nothing.
            allProtocolButton.setMovementMethod(LinkMovementMethod.getInstance());

            // Attaches the layout at full width and content height.
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        /**
         * The setters update both the field and the live view, so they can be called before or
         * after create, even while the dialog is showing.
         */
        public Builder setTitle(String title){
            this.title = title;
            dialogTitle.setText(title);
            return this;
        }

        public Builder setContent(String content){
            this.content = content;
            dialogMessage.setText(content);
            return this;
        }

        public Builder setLeftBtnText(String leftBtnText) {
            this.leftBtnText = leftBtnText;
            agreeButton.setText(leftBtnText);
            return this;
        }

        public Builder setRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            disagreeButton.setText(rightBtnText);
            return this;
        }

        /**
         * false uses GONE, so the link row also gives up its space in the layout; true shows it
         * again.
         */
        public Builder setAgreementFlag(boolean agreementFlag) {
            this.agreementFlag = agreementFlag;
            if(agreementFlag) {
                allProtocolButton.setVisibility(View.VISIBLE);
            } else {
                allProtocolButton.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setAgreementClickCall(AgreementClickCall agreementClickCall) {
            this.agreementClickCall = agreementClickCall;
            return this;
        }

        /**
         * Back-key and outside-touch dismissal are turned off, so the user cannot back out of the
         * dialog and closes it with agree or disagree. Calling create again returns the same
         * dialog instance.
         */
        public AgreementDialog create(){
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }

    /**
     * For each document, the button and the inline link call the same method here.
     */
    public interface AgreementClickCall{
        void onAgreeButtonClick();
        void onDisagreeButtonClick();
        void onUserButtonClick();
        void onChildrenButtonClick();
        void onPrivacyButtonClick();
    }

}
