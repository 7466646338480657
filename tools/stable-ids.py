#!/usr/bin/env python3
"""Writes the aapt2 stable-ids file (argv[1]) that pins every resource of the first commit's R.java to
the id R.java gives it ("com.meldenix.scanpro:type/name = 0x7f......"); aapt2 keeps the ids of the
resources that src/main/res defines and ignores the rest."""
import os, re, sys

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
rjava = open(os.path.join(base, "src/main/java/com/meldenix/scanpro/R.java"), encoding="utf-8").read()
with open(sys.argv[1], "w", encoding="utf-8") as out:
    for m in re.finditer(r"public static final class (\w+) \{(.*?)\n  \}", rjava, re.S):
        if m.group(1) == "styleable":
            continue
        for f in re.finditer(r"public static int (\w+) = (\d+);", m.group(2)):
            out.write(f"com.meldenix.scanpro:{m.group(1)}/{f.group(1)} = 0x{int(f.group(2)):08x}\n")
