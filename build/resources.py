#!/usr/bin/env python3
"""generate-sources step: unpacks the AARs that Maven copied to target/aar, puts their classes in
target/classes, and runs Debian's aapt once over the app's res and every AAR's res. aapt writes the R
classes (app, libraries and the in-house packages below) to target/generated-sources/r and the binary
resources that Robolectric reads to target/resources.ap_."""
import os
import re
import subprocess
import sys
import zipfile

# In-house packages whose code uses its own R but that have no R.java in the first commit.
IN_HOUSE = [
    "com.ralsario.imsdk.ui", "com.eldabex.app.lib.ui", "com.ralsario.djwebshellcomponent",
    "com.dortefen.financial.borrow", "com.eldabex.weex.sdk", "com.eldabex.app.lib.map",
    "com.ninetripods.mq.permissionlib", "com.eldabex.app.lib", "com.eldabex.advertising.lib",
    "com.dortefen.financial.ocrlib", "com.ralsario.sharelib",
]

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
framework = sys.argv[1] if len(sys.argv) > 1 else "/usr/share/android-framework-res/framework-res.apk"
classes = os.path.join(target, "classes")
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
aar_dir = os.path.join(target, "aar")
for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
    if not name.endswith(".aar"):
        continue
    out = os.path.join(target, "aar-x", name[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
            z.extractall(out)
        jar = os.path.join(out, "classes.jar")
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes)
    res = os.path.join(out, "res")
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
    with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
        m = re.search(r'package="([^"]+)"', f.read())
    if m:
        packages.append(m.group(1))

gen = os.path.join(target, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
       "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
       "-S", os.path.join(base, "src/main/res")]
for res in res_dirs:
    cmd += ["-S", res]
assets = os.path.join(base, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-I", framework, "-J", gen, "-F", os.path.join(target, "resources.ap_"),
        "--extra-packages", ":".join(sorted(set(packages + IN_HOUSE)))]
sys.exit(subprocess.call(cmd))
