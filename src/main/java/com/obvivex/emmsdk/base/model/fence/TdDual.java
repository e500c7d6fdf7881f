package com.obvivex.emmsdk.base.model.fence;

/** The dual-system switch section of a fence (its content is passed on as received). */
public class TdDual {
}
