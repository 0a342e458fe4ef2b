// Stand-in for Picasso's entry point under its shrunk name: with(context).load(url)
// .placeholder(res).error(res).transform(t).into(view), done by the served Picasso.
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class ab {

    private final Picasso picasso;

    ab(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ab a(Context context) {
        return new ab(Picasso.with(context));
    }

    public Request a(String url) {
        return new Request(picasso.load(url));
    }

    public static class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        public Request a(int placeholderResId) {
            creator.placeholder(placeholderResId);
            return this;
        }

        public Request b(int errorResId) {
            creator.error(errorResId);
            return this;
        }

        public Request a(Transformation transformation) {
            creator.transform(transformation);
            return this;
        }

        public void a(ImageView target) {
            creator.into(target);
        }
    }
}
