package com.vallavo.contact.core.item;

/**
 * The "my QR code" row.
 */
public class QrCodeItem extends ContactItem {

    @Override
    public final int getItemType() {
        return QR;
    }

    @Override
    public final String getGroup() {
        return null;
    }
}
