// Stand-in for the second shrunk name of Picasso's entry point; it works as ab does.
package com.b.a;

public class ac extends ab {

    private ac() {
        super(null);
    }
}
