/*
 * Carries the constructor's size, date range, tag, description and flag into two steps: b()
 * creates a .logcache directory under the external files directory of h.b_3 and stores the File
 * returned by packer.a in field a, and c() adds a new h.c entry built from that file only when the
 * file exists, then calls b.access$4200(h, 0L) whether or not an entry was added.
 */
package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class c extends b.b_2 {

    final b                   h;

    final int                 b_3;

    final Date                c_2;

    final Date                d;
    final String              e;
    final String              f;
    final boolean             g;
    File                a;

    c(b manager, int maxFileSize, Date startDate, Date endDate, String tag, String description, boolean upload) {
        manager.super();
        this.h = manager;
        this.b_3 = maxFileSize;
        this.c_2 = startDate;
        this.d = endDate;
        this.e = tag;
        this.f = description;
        this.g = upload;
    }


    @Override
    public void b() {
        // Nothing is built unless this check passes, which leaves a null and makes c() skip adding
        // an entry.
        if (com.xiaomi.channel.commonutils.file.c.d()) {
            try {
                File logCache = new File(h.b_3.getExternalFilesDir(null) + "/.logcache");
                // The result of mkdirs is ignored; the isDirectory check below covers both an
                // existing directory and a failed creation.
                logCache.mkdirs();
                if (logCache.isDirectory()) {
                    a packer = new a();
                    packer.a(b_3);
                    a = packer.a(h.b_3, c_2, d, logCache);
                }
            } catch (NullPointerException e) {
                // ignore
            }
        }
    }

    @Override
    public void c() {
        if (a != null && a.exists()) {
            h.a.add(h.new c(e, f, a, g));
        }
        b.access$4200(h, 0L);
    }
}
