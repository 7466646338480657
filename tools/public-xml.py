#!/usr/bin/env python3
"""Writes OUT/values/public.xml: pins every resource that src/main/res defines to the id that the
first commit's R.java gives it, and declares each pinned id (aapt v1 wants them in values)."""
import os, re, sys

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
rjava = open(os.path.join(base, "src/main/java/com/meldenix/scanpro/R.java"), encoding="utf-8").read()
ids = {}
for m in re.finditer(r"public static final class (\w+) \{(.*?)\n  \}", rjava, re.S):
    if m.group(1) == "styleable":
        continue
    for f in re.finditer(r"public static int (\w+) = (\d+);", m.group(2)):
        ids[(m.group(1), f.group(1))] = int(f.group(2))

res = os.path.join(base, "src/main/res")
found = {}
def add(t, name):
    found[(t, name.replace(".", "_"))] = name
for d in sorted(os.listdir(res)) if os.path.isdir(res) else []:
    t = d.split("-")[0]
    for fn in os.listdir(os.path.join(res, d)):
        path = os.path.join(res, d, fn)
        text = open(path, encoding="utf-8", errors="replace").read() if fn.endswith(".xml") else ""
        if t == "values":
            for tag, name in re.findall(r"<(string|color|dimen|style|attr|array|string-array|integer-array|integer|bool|plurals)\s+name=\"([^\"]+)\"", text):
                add({"string-array": "array", "integer-array": "array"}.get(tag, tag), name)
            for typ, name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"([^\"]+)\"", text):
                add(typ, name)
        else:
            add(t, fn.split(".")[0])
        for name in re.findall(r"@\+id/(\w+)", text):
            add("id", name)

out = os.path.join(sys.argv[1], "values")
os.makedirs(out, exist_ok=True)
with open(os.path.join(out, "public.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, name), written in sorted(found.items()):
        if (t, name) in ids:
            if t == "id":
                f.write(f'  <item type="id" name="{name}"/>\n')
            f.write(f'  <public type="{t}" name="{written}" id="0x{ids[(t, name)]:08x}"/>\n')
    f.write("</resources>\n")
