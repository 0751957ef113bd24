#!/usr/bin/env python3
# resolve.py g:a:v ... -> closure of androidx/material deps as g:a:v:type lines, highest version wins (as Gradle).
# Reads POMs from ~/.m2, fetching missing ones with `mvn dependency:get`. Other groups are leaves (Maven resolves them).
import sys, os, re, subprocess, xml.etree.ElementTree as ET
R = os.path.expanduser('~/.m2/repository'); NS = '{http://maven.apache.org/POM/4.0.0}'
WALK = ('androidx.', 'com.google.android.material', 'com.github.bumptech.glide', 'io.github.razerdp', 'com.facebook.fresco', 'com.facebook.soloader')
def pom(g, a, v):
    p = f"{R}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    if not os.path.exists(p):
        subprocess.run(['mvn', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    return ET.parse(p).getroot()
def t(e, n):
    x = e.find(NS + n); return x.text.strip() if x is not None and x.text else None
def key(v): return [int(x) if x.isdigit() else x for x in re.split(r'[.\-]', v)]
def newer(a, b):
    try: return a if key(a) >= key(b) else b
    except TypeError: return max(a, b)
want, types, seen = {}, {}, set()
queue = [tuple(s.split(':')) for s in sys.argv[1:]]
while queue:
    g, a, v = queue.pop(); v = v.strip('[]()').split(',')[0]; k = (g, a)
    want[k] = newer(want.get(k, v), v); v = want[k]
    if (g, a, v) in seen: continue
    seen.add((g, a, v))
    if not g.startswith(WALK): types[k] = 'jar'; continue
    root = pom(g, a, v); types[k] = t(root, 'packaging') or 'jar'
    for d in (root.find(NS + 'dependencies') or []):
        if t(d, 'scope') in ('test', 'provided', 'system', 'import') or t(d, 'optional') == 'true' or not t(d, 'version'): continue
        queue.append((t(d, 'groupId'), t(d, 'artifactId'), t(d, 'version')))
for (g, a), v in sorted(want.items()): print(f"{g}:{a}:{v}:{types[(g, a)]}")
