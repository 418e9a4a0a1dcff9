/*
 * Serializable pair of a knowledge string and an integer degree, created either empty or with both
 * values set.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

public class KnowledgeDegree implements Serializable {
    public String knowledge;
    public int degree;

    public KnowledgeDegree() {
    }

    public KnowledgeDegree(String knowledge, int degree) {
        this.knowledge = knowledge;
        this.degree = degree;
    }
}
