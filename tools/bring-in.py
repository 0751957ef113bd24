#!/usr/bin/env python3
"""bring-in.py [--report]  Finds the largest set of files under src/main/java that compiles, the way the build
compiles it (kotlinc first, then javac with Lombok, against stubs/, the generated R and the AAR classes), and writes
the others to tools/not-in-build.txt. Repeats: compile, drop every file with an error, until nothing fails.
--report: compile every file once (nothing dropped) and write the errors to $BRING_IN_DIR/errors/ (one .txt per
source file, plus all.txt), leaving tools/not-in-build.txt alone.
Needs one `mvn generate-sources` (and `mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt`) first."""
import sys, os, re, subprocess, glob, shutil, collections
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
M2 = os.path.expanduser('~/.m2/repository')
KV = re.search(r'<kotlin.version>([^<]+)<', open('pom.xml').read()).group(1)
LV = re.search(r'<lombok.version>([^<]+)<', open('pom.xml').read()).group(1)
if not os.path.exists('target/cp.txt'):
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
CP = open('target/cp.txt').read().strip()
LOMBOK = f'{M2}/org/projectlombok/lombok/{LV}/lombok-{LV}.jar'
def jar(g, a, v): return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.jar"
KOTLINC_CP = ':'.join(glob.glob(jar('org.jetbrains.kotlin', 'kotlin-compiler', KV)) + [
    jar('org.jetbrains.kotlin', n, KV) for n in ('kotlin-stdlib', 'kotlin-script-runtime', 'kotlin-reflect', 'kotlin-daemon-embeddable')]
    + glob.glob(f'{M2}/org/jetbrains/intellij/deps/trove4j/*/*.jar') + glob.glob(f'{M2}/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.*/*.jar')[:1]
    + glob.glob(f'{M2}/org/jetbrains/annotations/13.0/*.jar'))
LOMBOK_PLUGIN = jar('org.jetbrains.kotlin', 'kotlin-lombok-compiler-plugin', KV)
SRC = 'src/main/java'
WORK = os.environ.get('BRING_IN_DIR', 'target/bring-in')  # helpers working side by side: one folder each
import time
for _ in range(120):  # tools/android-res.sh may be rewriting R: take a copy of a complete one
    if os.path.exists('target/aapt.stamp') and glob.glob('target/generated-sources/aapt/com/thtopnews/app/R.java'): break
    time.sleep(1)
shutil.rmtree(WORK + '/gen', ignore_errors=True); shutil.copytree('target/generated-sources/aapt', WORK + '/gen')
EXTRA = [p for p in glob.glob('stubs/**/*.java', recursive=True)] + glob.glob(WORK + '/gen/**/*.java', recursive=True)
EXTRA_KT = glob.glob('stubs/**/*.kt', recursive=True)
ERR = re.compile(r'^(\S+?\.(?:java|kt)):(\d+):(?:\d+:)? error: (.*)$')

def all_files():
    out = []
    for root, _, files in os.walk(SRC):
        for f in files:
            if f.endswith(('.java', '.kt')):
                out.append(os.path.relpath(os.path.join(root, f), SRC))
    return sorted(out)

def kotlinc(files, javas, out):
    """compile the .kt files (Java files given for symbols only); returns {file: [errors]}"""
    if not files: return {}
    shutil.rmtree(out, ignore_errors=True); os.makedirs(out)
    args = ['java', '-Xmx3g', '-cp', KOTLINC_CP, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
            '-jvm-target', '17', '-nowarn', '-Xnullability-annotations=@android.annotation:warn',
            '-cp', 'target/classes:' + CP + ':' + jar('org.jetbrains.kotlin', 'kotlin-stdlib', KV) + ':' + LOMBOK, '-d', out]
    if os.path.exists(LOMBOK_PLUGIN): args += ['-Xplugin=' + LOMBOK_PLUGIN]
    # Java files are read as source roots (files handed one by one leave fully qualified names unresolved):
    # a copy of the tree that holds only the Java files given
    jr = WORK + '/javaroot'; shutil.rmtree(jr, ignore_errors=True)
    for f in javas:
        os.makedirs(os.path.dirname(os.path.join(jr, f)), exist_ok=True); os.link(os.path.join(SRC, f), os.path.join(jr, f))
    args += ['-Xjava-source-roots=' + ','.join([jr, 'stubs', WORK + '/gen'])]
    args += [os.path.join(SRC, f) for f in files] + EXTRA_KT
    r = subprocess.run(args, capture_output=True, text=True)
    return parse(r.stdout + r.stderr, r.returncode)

def javac(files, ktout, out, xml=False):
    shutil.rmtree(out, ignore_errors=True); os.makedirs(out)
    with open(out + '.files', 'w') as f:
        for p in [os.path.join(SRC, x) for x in files] + EXTRA: f.write('"' + p.replace('\\', '\\\\') + '"\n')
    args = ['javac', '-J-Xmx6g', '-encoding', 'UTF-8', '--release', '17', '-nowarn', '-Xmaxerrs', '1000000', '-Xmaxwarns', '0',
            '-XDshould-stop.ifError=FLOW', '-implicit:none', '-sourcepath', 'target/empty', '-proc:full',
            '-processorpath', LOMBOK, '-cp', ktout + ':target/classes:' + CP + ':' + LOMBOK, '-d', out, '@' + out + '.files']
    os.makedirs('target/empty', exist_ok=True)
    r = subprocess.run(args, capture_output=True, text=True)
    return parse(r.stdout + r.stderr, r.returncode)

def parse(text, rc):
    errs = collections.defaultdict(list); cur = None
    for line in text.splitlines():
        m = ERR.match(line)
        if m:
            p = os.path.normpath(m.group(1)); cur = p
            errs[p].append(f'{m.group(2)}: {m.group(3)}')
        elif cur and line.startswith('  symbol:') or cur and line.startswith('  location:'):
            errs[cur][-1] += ' [' + line.strip() + ']'
        elif line.startswith('error:') or line.startswith('exception:'):
            errs['<global>'].append(line)
    if rc != 0 and not errs: errs['<global>'].append(text[-3000:])
    return errs

def rel(p):
    p = os.path.normpath(p)
    s = os.path.normpath(SRC) + os.sep
    return p[len(s):] if p.startswith(s) else None

def main():
    report = '--report' in sys.argv
    files = all_files(); included = set(files)
    why = {}  # the first error that put a file out
    it = 0
    while True:
        it += 1
        kts = sorted(f for f in included if f.endswith('.kt')); javas = sorted(f for f in included if f.endswith('.java'))
        kerr = kotlinc(kts, javas, WORK + '/kt')
        kbad = {rel(p) for p in kerr if rel(p)} & included
        if report:  # keep the Kotlin files that compile, so that javac sees their classes
            allk = dict(kerr)
            while kbad & set(kts):
                kts = [f for f in kts if f not in kbad]
                k2 = kotlinc(kts, javas, WORK + '/kt')
                for p, e in k2.items(): allk.setdefault(p, e)
                kbad = {rel(p) for p in k2 if rel(p)} & included
                if not k2: break
            kerr = allk
        if kerr and not kbad and not report:
            print('kotlinc failed with no file named:', kerr.get('<global>', ['?'])[:3]); sys.exit(2)
        if kbad and not report:
            for p, e in kerr.items():
                if rel(p) in kbad: why.setdefault(rel(p), 'kotlinc: ' + e[0])
            included -= {f for f in kbad if f.endswith('.kt')}
            # errors kotlinc reports in Java files mean those files are broken for it
            included -= {f for f in kbad if f.endswith('.java')}
            print(f'iter {it}: kotlinc dropped {len(kbad)}'); sys.stdout.flush(); continue
        jerr = javac(javas, WORK + '/kt', WORK + '/classes')
        jbad = {rel(p) for p in jerr if rel(p)} & included
        other = {p for p in jerr if not rel(p)}
        if report:
            d = WORK + '/errors'; shutil.rmtree(d, ignore_errors=True); os.makedirs(d)
            with open(f'{d}/all.txt', 'w') as a:
                for p in sorted(set(jerr) | set(kerr)):
                    es = kerr.get(p, []) + jerr.get(p, [])
                    for e in es: a.write(f'{p}:{e}\n')
            print(f'report: {sum(len(v) for v in jerr.values())} javac errors in {len(jerr)} files, '
                  f'{sum(len(v) for v in kerr.values())} kotlinc errors in {len(kerr)} files -> ' + d + '/all.txt')
            return
        if other:
            print('errors outside src/main/java (stubs/ or generated):'); [print(' ', p, jerr[p][:3]) for p in sorted(other)]
            if not jbad: sys.exit(2)
        if not jbad: break
        for p, e in jerr.items():
            if rel(p) in jbad: why.setdefault(rel(p), e[0])
        included -= jbad
        print(f'iter {it}: javac dropped {len(jbad)}, {len(included)} left'); sys.stdout.flush()
    out = sorted(set(files) - included)
    with open('tools/not-in-build.txt', 'w') as f:
        f.write('# Files of src/main/java not in the build yet (they or what they use do not compile); written by tools/bring-in.py\n')
        for p in out: f.write(p + '  # ' + why.get(p, '?').replace('\n', ' ')[:160] + '\n')
    print(f'in the build: {len(included)} of {len(files)}; not yet: {len(out)}')

main()
