/*
 * A custom attachment carrying one rock, scissors or paper pick, chosen at random when the object
 * is built and passed to the superclass with type code 1. packData writes the pick's number under
 * "value", and parseData maps a received number back through enumOfValue, so a parsed message
 * shows the sender's pick and not a new draw.
 */
package com.vallavo.session.extension;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * 猜拳附件: rock, scissors or paper, drawn when the attachment is made.
 */
public class GuessAttachment extends CustomAttachment {

    /**
     * The numbers 1 to 3 are what travels in the JSON; the Chinese text is the display name.
     */
    public enum Guess {
        Shitou(1, "石头"),
        Jiandao(2, "剪刀"),
        Bu(3, "布");

        private final int value;
        private final String desc;

        Guess(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public int getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        static Guess enumOfValue(int value) {
            for (Guess g : values()) {
                if (g.value == value) {
                    return g;
                }
            }
            // Any unknown number falls back to Shitou, including 0, which optInt returns when
            // "value" is missing.
            return Shitou;
        }
    }

    private Guess value;

    public GuessAttachment() {
        super(1);
        // A uniform draw over all three picks; a received message replaces it in parseData.
        value = Guess.values()[new Random().nextInt(Guess.values().length)];
    }

    public Guess getValue() {
        return value;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            data.put("value", value.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        value = Guess.enumOfValue(data.optInt("value"));
    }
}
