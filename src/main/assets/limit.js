// The result page's script: reads the problem through calcBridge, parses the equation and finds
// its limit numerically, from the function's values ever closer to the limit point.

// ---- Parser ----

function reciprocal(f) {
    return function (v) { return 1 / f(v); };
}

function ofReciprocal(f) {
    return function (v) { return f(1 / v); };
}

var FUNCTIONS = {
    sin: Math.sin, cos: Math.cos, tan: Math.tan,
    cot: reciprocal(Math.tan), sec: reciprocal(Math.cos), cosec: reciprocal(Math.sin),
    sinh: Math.sinh, cosh: Math.cosh, tanh: Math.tanh,
    coth: reciprocal(Math.tanh), sech: reciprocal(Math.cosh), cosech: reciprocal(Math.sinh),
    arcsin: Math.asin, arccos: Math.acos, arctan: Math.atan,
    arccot: ofReciprocal(Math.atan), arcsec: ofReciprocal(Math.acos), arccosec: ofReciprocal(Math.asin),
    arcsinh: Math.asinh, arccosh: Math.acosh, arctanh: Math.atanh,
    arccoth: ofReciprocal(Math.atanh), arcsech: ofReciprocal(Math.acosh), arccosech: ofReciprocal(Math.asinh),
    ln: Math.log, sqrt: Math.sqrt, abs: Math.abs,
    '\u221b': Math.cbrt,
    '\u221c': function (v) { return Math.pow(v, 0.25); }
};
var CONSTANTS = { '\u03c0': Math.PI, e: Math.E, '\u221e': Infinity };
var CLOSING = { '(': ')', '{': '}', '[': ']' };
// Longest first, so that "cosech" is not read as "cos", "e", "c", "h".
var NAMES = Object.keys(FUNCTIONS).sort(function (a, b) { return b.length - a.length; });

function tokenize(text) {
    var tokens = [];
    for (var i = 0; i < text.length; ) {
        var rest = text.slice(i);
        var token = (/^[0-9]+/.exec(rest) || [])[0]
            || NAMES.filter(function (name) { return rest.indexOf(name) === 0; })[0] || text[i];
        if (token.trim()) tokens.push(token);
        i += token.length;
    }
    return tokens;
}

function constant(value) {
    return function () { return value; };
}

function binary(op, a, b) {
    return function (x) {
        var u = a(x), v = b(x);
        return op === '+' ? u + v : op === '-' ? u - v : op === '*' ? u * v : op === '/' ? u / v : Math.pow(u, v);
    };
}

/**
 * Turns text into a function of the variable named variable (null for none). Products may be
 * implicit (2x, x(x+1)), powers bind to the right, and a function's argument needs no bracket
 * (sinx is sin(x)). Throws an Error with a short message on text it can't read.
 */
function parse(text, variable) {
    var tokens = tokenize(text), pos = 0;

    function sum() {
        var f = product();
        while (tokens[pos] === '+' || tokens[pos] === '-') {
            var op = tokens[pos++];
            f = binary(op, f, product());
        }
        return f;
    }

    function product() {
        var f = unary();
        for (var t = tokens[pos]; t !== undefined && '+-^)}]'.indexOf(t) < 0; t = tokens[pos]) {
            if (t === '*' || t === '/') pos++;
            f = binary(t === '/' ? '/' : '*', f, t === '*' || t === '/' ? unary() : power());
        }
        return f;
    }

    function unary() {
        if (tokens[pos] === '-' || tokens[pos] === '+') {
            var op = tokens[pos++];
            return binary(op, constant(0), unary());
        }
        return power();
    }

    function power() {
        var base = primary();
        if (tokens[pos] !== '^') return base;
        pos++;
        return binary('^', base, unary());
    }

    function primary() {
        var t = tokens[pos++];
        if (t === undefined) throw new Error('Something is missing at the end');
        if (/^[0-9]+$/.test(t)) return constant(Number(t));
        if (t === variable) return function (x) { return x; };
        if (CONSTANTS.hasOwnProperty(t)) return constant(CONSTANTS[t]);
        if (FUNCTIONS.hasOwnProperty(t)) {
            var fn = FUNCTIONS[t], argument = unary();
            return function (x) { return fn(argument(x)); };
        }
        if (CLOSING.hasOwnProperty(t)) {
            var inner = sum();
            if (tokens[pos++] !== CLOSING[t]) throw new Error('Unbalanced bracket');
            return inner;
        }
        throw new Error('Can\'t read "' + t + '"');
    }

    var f = sum();
    if (pos < tokens.length) throw new Error('Unbalanced bracket');
    return f;
}

// ---- Limit ----

// How many points are taken, each ten times closer to the limit point than the one before.
var STEPS = 15;

function samples(f, a, dir) {
    var values = [];
    for (var k = 1; k <= STEPS; k++) {
        var x = isFinite(a) ? a + dir * Math.pow(10, -k) * Math.max(1, Math.abs(a)) : Math.sign(a) * Math.pow(10, k);
        var y = f(x);
        // NaN: outside the function's domain. An infinity (a division by zero) ends the run too.
        if (y !== y) break;
        values.push(y);
        if (!isFinite(y)) break;
    }
    return values;
}

/**
 * The limit of f at a from the right (dir 1) or the left (dir -1); at an infinite a, dir is not
 * used. Returns a number, Infinity or -Infinity, or NaN when the values never settle.
 */
function oneSided(f, a, dir) {
    var v = samples(f, a, dir), best = NaN, bestSpread = Infinity, k;
    // Rounding errors grow as the points close in: within the first run of neighbours that agree,
    // the three that agree best give the limit.
    for (k = 0; k + 2 < v.length; k++) {
        var spread = Math.max(v[k], v[k + 1], v[k + 2]) - Math.min(v[k], v[k + 1], v[k + 2]);
        var settled = spread <= 1e-5 * Math.max(1, Math.abs(v[k + 1]));
        if (settled && spread < bestSpread) {
            bestSpread = spread;
            best = v[k + 1];
        } else if (!settled && best === best) break;
    }
    // Values that agree in absolute terms but not beside their own size are closing in on 0.
    if (best === best) return bestSpread > 1e-5 * Math.abs(best) ? 0 : best;
    // Grows without bound: one sign, and steps in size that do not die away.
    var tail = v.slice(-6), grows = tail.length >= 3;
    for (k = 1; k < tail.length; k++) {
        var step = Math.abs(tail[k]) - Math.abs(tail[k - 1]);
        grows = grows && tail[k] * tail[0] > 0 && step > 0
            && (k < 2 || step >= 0.9 * (Math.abs(tail[k - 1]) - Math.abs(tail[k - 2])));
    }
    return grows ? tail[0] * Infinity : NaN;
}

function format(value) {
    if (value !== value) return 'does not exist';
    if (!isFinite(value)) return value > 0 ? '\u221e' : '-\u221e';
    return String(Number(value.toPrecision(6)));
}

/**
 * The problem as a line of text and its result: the limit, rounded to 6 significant digits, or
 * a message on input that can't be read. Side "+" is from the right, "-" from the left, any other
 * from both, which must agree.
 */
function solve(equation, wrt, side, limit) {
    var problem = 'lim ' + wrt + '\u2192' + limit + (side === '+' ? '\u207a' : side === '-' ? '\u207b' : '')
        + '  ' + equation;
    try {
        var a = parse(limit, null)(0), f = parse(equation, wrt);
        if (a !== a) throw new Error('The limit value is not a number');
        var dirs = side === '+' || !isFinite(a) ? [1] : side === '-' ? [-1] : [1, -1];
        var results = dirs.map(function (dir) { return format(oneSided(f, a, dir)); });
        return { problem: problem, result: results[0] === results[dirs.length - 1] ? results[0] : format(NaN) };
    } catch (e) {
        return { problem: problem, result: e.message };
    }
}

// ---- Page ----

var shown = solve(calcBridge.getEquation(), calcBridge.getWrt(), calcBridge.getSide(), calcBridge.getLimit());
document.getElementById('problem').textContent = shown.problem;
document.getElementById('result').textContent = shown.result;
