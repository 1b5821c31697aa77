// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.utils.common.LangAlias;

/**
 * The English and Russian qualified names of one type.
 */
public final class QNames {

    private final QName en;
    private final QName ru;

    public QNames(QName en, QName ru) {
        this.en = en;
        this.ru = ru;
    }

    public QName en() {
        return en;
    }

    public QName inLang(LangAlias lang) {
        return lang == LangAlias.Russian ? ru : en;
    }

    public String enNamespace() {
        return en.getNamespace();
    }

    public String enName() {
        return en.getName();
    }

    public String ruNamespace() {
        return ru.getNamespace();
    }

    public String ruName() {
        return ru.getName();
    }
}
