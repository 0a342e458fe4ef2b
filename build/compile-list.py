#!/usr/bin/env python3
"""The compile list: which files of src/main/java compile, and progress on the rest.

  python3 build/compile-list.py --report [LOG]   compile the whole tree, print errors per package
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


def javac(files, always):
    with tempfile.TemporaryDirectory() as tmp:
        with open(os.path.join(tmp, "files"), "w") as f:
            f.write("\n".join(files + always))
        cmd = ["javac", "-d", os.path.join(tmp, "out"), "-proc:none", "-implicit:none", "-nowarn",
               "-encoding", "UTF-8", "-source", "8", "-target", "8", "-Xlint:-options",
               "-XDshould-stop.ifError=FLOW", "-Xmaxerrs", "1000000", "-cp", classpath(),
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
    current = files
    while True:
        errors, log = javac(current, always)
        outside = [p for p in errors if not p.startswith(MAIN)]
        if outside:
            sys.stderr.write(log)
            sys.exit("errors outside src/main/java: " + ", ".join(outside[:10]))
        if not errors:
            break
        current = [p for p in current if p not in errors]
        print(f"{len(errors)} files with errors dropped, {len(current)} left")
    excluded = sorted(set(files) - set(current))
    with open("pom.xml", encoding="utf-8") as f:
        pom = f.read()
    a = pom.index(START)
    a = pom.index("\n", a) + 1
    b = pom.index(END)
    indent = " " * 12
    # Maven reads "$$" in a pom as "$": a pattern's "?" stands for each "$" of a file name.
    block = "".join(f"{indent}<exclude>{p[len(MAIN):].replace('$', '?')}</exclude>\n" for p in excluded)
    with open("pom.xml", "w", encoding="utf-8") as f:
        f.write(pom[:a] + block + indent + pom[b:])
    print(f"{len(current)} of {len(files)} files compile; {len(excluded)} excluded")


if __name__ == "__main__":
    main()
