#!/usr/bin/env python3
"""The compile list: which files of src/main/java compile, and progress on the rest.

  python3 build/compile-list.py --report [LOG]   compile the whole tree, print errors per package
  python3 build/compile-list.py --test NAME...    run the named test classes (JUnit + Robolectric, outside Maven)
                                                 against the files that compile now
  python3 build/compile-list.py --update         find the files that compile (a fixed point: drop each
                                                 file with an error, again until none) and write the
                                                 others into the excludes of pom.xml
Needs target/classpath.txt and target/generated-sources/r (mvn generate-sources makes both)."""
import collections
import glob
import os
import re
import subprocess
import sys
import tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
MAIN = "src/main/java/"
START, END = "<!-- COMPILE-LIST", "<!-- END COMPILE-LIST -->"
TEST = "src/test/java/"
TEST_START, TEST_END = "<!-- TEST-LIST", "<!-- END TEST-LIST -->"


def classpath():
    with open("target/classpath.txt") as f:
        cp = f.read().strip().split(os.pathsep)
    cp += glob.glob("target/aar-x/*/classes.jar")
    return os.pathsep.join(cp)


def sources(root):
    out = []
    for d, _, files in os.walk(root):
        out += [os.path.join(d, f) for f in files if f.endswith(".java")]
    return sorted(out)


def javac(files, always, cp=None, keep=None):
    with tempfile.TemporaryDirectory() as tmp:
        with open(os.path.join(tmp, "files"), "w") as f:
            f.write("\n".join(files + always))
        cmd = ["javac", "-d", keep or os.path.join(tmp, "out"), "-proc:none", "-implicit:none", "-nowarn",
               "-encoding", "UTF-8", "-source", "8", "-target", "8", "-Xlint:-options",
               "-XDshould-stop.ifError=FLOW", "-Xmaxerrs", "1000000", "-cp", cp or classpath(),
               "@" + os.path.join(tmp, "files")]
        r = subprocess.run(cmd, capture_output=True, text=True)
    errors = collections.Counter()
    for line in r.stdout.splitlines() + r.stderr.splitlines():
        m = re.match(r"^(\S+\.java):\d+: error:", line)
        if m:
            errors[os.path.relpath(m.group(1), base)] += 1
    return errors, r.stderr


def main():
    always = sources("target/generated-sources/r") + sources("stubs/java")
    files = sources(MAIN)
    if "--report" in sys.argv:
        errors, log = javac(files, always)
        log_path = sys.argv[sys.argv.index("--report") + 1] if len(sys.argv) > 2 else None
        if log_path:
            with open(log_path, "w") as f:
                f.write(log)
        per = collections.Counter()
        for path, n in errors.items():
            per[os.path.dirname(path.replace(MAIN, ""))] += n
        for pkg, n in sorted(per.items(), key=lambda x: -x[1]):
            print(f"{n:7} {pkg}")
        print(f"{sum(errors.values()):7} errors in {len(errors)} of {len(files)} files")
        return
    current = fixed_point(files, always)
    if "--test" in sys.argv:
        return run_tests(current, always, sys.argv[sys.argv.index("--test") + 1:])
    excluded = sorted(set(files) - set(current))

    with open("pom.xml", encoding="utf-8") as f:
        pom = f.read()
    pom = write_list(pom, START, END, MAIN, excluded)
    print(f"{len(current)} of {len(files)} files compile; {len(excluded)} excluded")
    # tests: those that compile against what is in the build
    with tempfile.TemporaryDirectory() as out:
        javac(current, always, keep=out)
        tests = sources(TEST)
        cp = classpath() + os.pathsep + out
        kept = tests
        while True:
            errors, log = javac(kept, sources("stubs/server"), cp=cp)
            if [p for p in errors if not p.startswith(TEST)]:
                sys.stderr.write(log)
                sys.exit("errors in stubs/server")
            if not errors:
                break
            kept = [p for p in kept if p not in errors]
    pom = write_list(pom, TEST_START, TEST_END, TEST, sorted(set(tests) - set(kept)))
    with open("pom.xml", "w", encoding="utf-8") as f:
        f.write(pom)
    print(f"{len(kept)} of {len(tests)} test files compile")


def fixed_point(current, always):
    while True:
        errors, log = javac(current, always)
        outside = [p for p in errors if not p.startswith(MAIN)]
        if outside:
            sys.stderr.write(log)
            sys.exit("errors outside src/main/java: " + ", ".join(outside[:10]))
        if not errors:
            return current
        current = [p for p in current if p not in errors]
        print(f"{len(errors)} files with errors dropped, {len(current)} left")


def run_tests(current, always, names):
    import shutil
    import socket
    out = tempfile.mkdtemp()
    classes, tests = os.path.join(out, "classes"), os.path.join(out, "test-classes")
    javac(current, always, keep=classes)
    cp = classes + os.pathsep + classpath()
    files = [TEST + n.replace(".", "/") + ".java" for n in names]
    r = subprocess.run(["javac", "-d", tests, "-proc:none", "-nowarn", "-encoding", "UTF-8", "-source", "8",
                        "-target", "8", "-Xlint:-options", "-cp", cp, "-sourcepath", TEST + os.pathsep + "stubs/server"]
                       + files, capture_output=True, text=True)
    if r.returncode:
        sys.exit(r.stderr)
    os.makedirs(os.path.join(tests, "com/android/tools"), exist_ok=True)
    with open(os.path.join(tests, "com/android/tools/test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={base}/target/resources.ap_\n"
                f"android_merged_manifest={base}/src/main/AndroidManifest.xml\n"
                "android_custom_package=com.dortefen.huoyun\n")
    shutil.copy("src/test/resources/robolectric.properties", tests)
    with socket.socket() as s:
        s.bind(("127.0.0.1", 0))
        port = s.getsockname()[1]
    code = subprocess.call(["java", "-Drobolectric.usePreinstrumentedJars=false", "-XX:+UnlockDiagnosticVMOptions",
                            "-XX:-BytecodeVerificationRemote", f"-Dhuoyun.host=http://127.0.0.1:{port}/",
                            "-cp", tests + os.pathsep + cp, "org.junit.runner.JUnitCore"] + names)
    shutil.rmtree(out, ignore_errors=True)
    sys.exit(code)


def write_list(pom, start, end, root, excluded):
    a = pom.index(start)
    a = pom.index("\n", a) + 1
    b = pom.index(end)
    indent = " " * 12
    # Maven reads "$$" in a pom as "$": a pattern's "?" stands for each "$" of a file name.
    block = "".join(f"{indent}<exclude>{p[len(root):].replace('$', '?')}</exclude>\n" for p in excluded)
    return pom[:a] + block + indent + pom[b:]


if __name__ == "__main__":
    main()
