/*
 * Shows a guessing-game message as plain text in the text holder's layout: the description of the
 * attachment's value followed by an exclamation mark.
 */
package com.vallavo.session.message;

import com.vallavo.session.extension.GuessAttachment;

public class GuessMessageHolder extends TextMessageViewHolder {
    @Override
    protected final String getTextContent() {
        return ((GuessAttachment) message.getAttachment()).getValue().getDesc() + "!";
    }
}
