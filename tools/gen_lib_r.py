#!/usr/bin/env python3
"""gen_lib_r.py APP_R_TXT GEN_DIR AAR_DIR...  Writes GEN_DIR/<pkg>/R.java for each AAR with a non-empty R.txt: only that
AAR's symbols, valued from the app's R.txt (aapt --output-text-symbols), as AGP does. (aapt --extra-packages instead
copies the whole app R into every package: 1.1M lines, +10 s javac.) Symbols the app table lacks get 0 / { }."""
import sys, os, re
app = {}
for l in open(sys.argv[1]):
    p = l.rstrip('\n').split(' ', 3)
    if len(p) == 4: app[(p[1], p[2])] = (p[0], p[3])
n = missing = 0
for d in sys.argv[3:]:
    rtxt = os.path.join(d, 'R.txt')
    if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0: continue
    pkg = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()).group(1)
    types = {}
    for l in open(rtxt):
        p = l.rstrip('\n').split(' ', 3)
        if len(p) < 3: continue
        v = app.get((p[1], p[2]))
        if v is None: missing += 1; v = (p[0], '{ }' if p[0] == 'int[]' else '0')
        types.setdefault(p[1], {})[p[2]] = v
    out = os.path.join(sys.argv[2], *pkg.split('.')); os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w') as f:
        f.write(f'package {pkg};\npublic final class R {{\n')
        for t in sorted(types):
            f.write(f'  public static final class {t} {{\n')
            f.writelines(f'    public static {jt} {name} = {val};\n' for name, (jt, val) in sorted(types[t].items()))
            f.write('  }\n')
        f.write('}\n')
    n += 1
print(f"gen_lib_r: {n} library R classes, {missing} symbols not in the app table (set to 0)", file=sys.stderr)
