package com.weldemex.itembank.components;

import com.weldemex.itembank.mediator.Mediator;

/**
 * A part of an item card. The card keeps one component per name ("material", "response") and
 * hands itself to each as its mediator.
 */
public interface Component {

    String getName();

    void setMediator(Mediator mediator);
}
