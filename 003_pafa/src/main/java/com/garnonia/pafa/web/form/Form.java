/*
 * Declares no members of its own, so any implementing form class must be cloneable, validatable
 * and externalizable.
 */
package com.garnonia.pafa.web.form;

import com.garnonia.pafa.validator.IValidatable;

import java.io.Externalizable;

public interface Form extends Cloneable, IValidatable, Externalizable {
}
