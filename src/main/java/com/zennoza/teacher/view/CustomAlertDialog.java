package com.zennoza.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zennoza.teacher.R;

/**
 * Dialog whose content is laid out by AlertController. Instances come from Builder.create(), which
 * fills the controller before onCreate calls setupView.
 */
public final class CustomAlertDialog extends Dialog implements DialogInterface {
	private AlertController controller;

    protected CustomAlertDialog(Context context) {
        super(context, R.style.themeDialogTheme);
        // The controller is bound to the window at construction, so create() can configure it
        // right after new and before onCreate.
        controller = new AlertController(context, this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the views from the values that create() stored in the controller.
        controller.setupView();
    }

    public static final class Builder {
        private final AlertController.AlertParams params;

        /**
         * Creates a builder for an alert dialog.
         *
         * @param context the parent context
         */
        public Builder(Context context) {
            params = new AlertController.AlertParams(context);
        }

        /**
         * Despite the name, this only sets canceledOnTouchOutside to true in the params.
         */
        public Builder setInverseBackground() {
            params.canceledOnTouchOutside = true;
            return this;
        }
        
        /**
         * Set the title using the given resource id.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }


        /**
         * Sets the view to display in the dialog.
         */
        public Builder setCustomView(View view) {
            params.view = view;
            return this;
        }

        /**
         * Set the title displayed in the {@link Dialog}.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param textId The resource id of the text to display in the positive button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(int textId, final OnClickListener listener) {
            params.positiveText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param text The text to display in the positive button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            params.positiveText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of the
         * selected item via the supplied listener.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setItems(CharSequence[] items, OnClickListener listener) {
            params.items = items;
            params.itemClickListener = listener;
            return this;
        } 

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         *
         * @param textId The resource id of the text to display in the negative button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(int textId, final OnClickListener listener) {
            params.negativeText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

        /**
         * Set the message to display.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         *
         * @param text The text to display in the negative button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            params.negativeText = text;
            params.negativeButtonListener = listener;
            return this;
        }
        
        /**
         * Creates a {@link CustomAlertDialog} with the arguments supplied to this
         * builder. It does not {@link CustomAlertDialog#show()} the dialog. This allows the user to do
         * any additional customization before the dialog is displayed.
         */
        public CustomAlertDialog create() {
            // Copies params into the new dialog's controller. Nothing is shown until show() is
            // called.
            final CustomAlertDialog dialog = new CustomAlertDialog(params.context);
            
            AlertController controller = dialog.controller;
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            if (params.title != null) {
                controller.setTitle(params.title);
            }
            if (params.icon != null) {
                controller.setIconDrawable(params.icon);
            }
            // Runs after setIcon, so when both an icon and an iconId of 0 or more are set, the
            // resource call comes last.
            if (params.iconId >= 0) {
                controller.setIcon(params.iconId);
            }
            if (params.message != null) {
                controller.setMessage(params.message);
            }
            if (params.positiveText != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveButtonListener, null);
            }
            if (params.negativeText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeButtonListener, null);
            }
            if (params.neutralText != null) {
                controller.setButton(DialogInterface.BUTTON_NEUTRAL, params.neutralText, params.neutralButtonListener, null);
            }
            if (params.view != null) {
                controller.setCustomView(params.view);
            }
            // 有列表内容时构建列表及其适配器
            if (params.itemImageIds != null || params.items != null || params.adapter != null) {
                // The layout from controller.listLayout is inflated once per create(). Its root
                // must be a LinearLayout that contains select_dialog_listview.
                ListView listView = (ListView) ((LinearLayout) params.inflater.inflate(controller.selectDialogLayoutId, null))
                        .findViewById(R.id.select_dialog_listview);
                ListAdapter adapter;
                // Multi-choice wins. Otherwise, with no itemIcons or itemImageIds, the supplied
                // adapter or an ArrayAdapter over items is used, with text in text1. itemIcons
                // or itemImageIds switch to ImageTextAdapter.
                if (params.isCheckable) {
                    adapter = new CheckedItemAdapter(params, params.context, controller.multiChoiceLayoutId, params.items, listView);
                } else if (params.itemIcons == null && params.itemImageIds == null) {
                    int layout = params.checkedItem >= 0 ? controller.singleChoiceLayoutId : controller.listItemLayoutId;
                    adapter = params.adapter != null ? params.adapter : new ArrayAdapter<>(params.context, layout, R.id.text1, params.items);
                } else {
                    adapter = params.new ImageTextAdapter(controller);
                }
                controller.adapter = adapter;
                controller.checkedItem = params.checkedItem;
                // Only one click listener is attached; itemClickListener takes precedence over
                // multiChoiceClickListener.
                if (params.itemClickListener != null) {
                    listView.setOnItemClickListener(new SingleChoiceClickListener(params, controller));
                } else if (params.multiChoiceClickListener != null) {
                    listView.setOnItemClickListener(new MultiChoiceClickListener(params, listView, controller));
                }
                if (params.itemSelectedListener != null) {
                    listView.setOnItemSelectedListener(params.itemSelectedListener);
                }
                if (params.checkedItem >= 0) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                } else if (params.isCheckable) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                }
                controller.listView = listView;
            }

            // Cancelability follows showTitle. Without showTitle the back key cannot cancel the
            // dialog, and touch-outside is not turned on here. The touch-outside flag of
            // setInverseBackground is applied above.
            dialog.setCancelable(params.showTitle);
            if (params.showTitle) {
            	dialog.setCanceledOnTouchOutside(true);
            }            
            dialog.setOnCancelListener(params.cancelListener);

            return dialog;
        }
    }
}
